/*
 * Asks a Solr server for its field list with one Luke request and turns each reported field into
 * schema metadata. requestCurrentSchema sends the request and puts one metadata entry per field
 * name into a new schema. toMetadata converts a single field: Luke flags become properties, and
 * the type is picked by matching substrings of the Solr type name. No state is kept between calls.
 */
package pl.edu.sybeto.synat.services.index.solr.metadata.util;

import java.util.EnumSet;
import java.util.Map;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.request.LukeRequest;
import org.apache.solr.client.solrj.response.LukeResponse;
import org.apache.solr.common.luke.FieldFlag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;
import pl.edu.sybeto.synat.services.index.model.MetadataImpl;

/**
 * Reads the fields of a Solr index (through the Luke request handler) as an index schema: a field's
 * flags give its properties and its Solr type gives its type.
 */
public final class Collector {

    private static final Logger LOG = LoggerFactory.getLogger(Collector.class);

    /**
     * Private constructor, because only static methods are offered.
     */
    private Collector() {
    }

    /**
     * The schema of the index, or null when the server cannot tell it.
     */
    public static FulltextIndexSchema requestCurrentSchema(SolrServer server) {
        LukeResponse response;
        try {
            LukeRequest request = new LukeRequest();
            // Asks Luke to return schema details for the fields along with their flags.
            request.setShowSchema(true);
            response = request.process(server);
        } catch (Exception e) {
            LOG.warn("Cannot read the schema of the index", e);
            return null;
        }
        FulltextIndexSchema schema = new FulltextIndexSchemaImpl();
        // When Luke returns no field info, the schema comes back empty, not null.
        if (response.getFieldInfo() != null) {
            for (Map.Entry<String, LukeResponse.FieldInfo> field : response.getFieldInfo().entrySet()) {
                schema.addOrReplaceMetadata(field.getKey(), toMetadata(field.getValue()));
            }
        }
        return schema;
    }

    private static Metadata toMetadata(LukeResponse.FieldInfo info) {
        Metadata metadata = new MetadataImpl();
        // Missing flags count as none, so such a field gets only USE_NORMS, from the negated check
        // below.
        EnumSet<FieldFlag> flags = info.getFlags() != null ? info.getFlags() : EnumSet.noneOf(FieldFlag.class);
        if (flags.contains(FieldFlag.INDEXED)) {
            metadata.setProperty(Metadata.Property.INDEXED);
        }
        if (flags.contains(FieldFlag.STORED)) {
            metadata.setProperty(Metadata.Property.STORED);
        }
        if (flags.contains(FieldFlag.TOKENIZED)) {
            metadata.setProperty(Metadata.Property.TOKENIZED);
        }
        if (flags.contains(FieldFlag.MULTI_VALUED)) {
            metadata.setProperty(Metadata.Property.MULTI_VALUED);
        }
        // Norms are on unless Luke reports them as omitted, which is the reverse of the other
        // flags.
        if (!flags.contains(FieldFlag.OMIT_NORMS)) {
            metadata.setProperty(Metadata.Property.USE_NORMS);
        }
        // Matching is by substring and the first test wins: "tdate" becomes DATE, "tlong" becomes
        // NUMBER, and "string" becomes TEXT. A missing type becomes "" and so falls through to
        // TEXT.
        String type = info.getType() != null ? info.getType().toLowerCase() : "";
        if (type.contains("date")) {
            metadata.setType(Metadata.Type.DATE);
        } else if (type.contains("int") || type.contains("long") || type.contains("float") || type.contains("double")) {
            metadata.setType(Metadata.Type.NUMBER);
        } else if (type.contains("random")) {
            metadata.setType(Metadata.Type.RANDOM);
        } else {
            metadata.setType(Metadata.Type.TEXT);
        }
        return metadata;
    }
}
