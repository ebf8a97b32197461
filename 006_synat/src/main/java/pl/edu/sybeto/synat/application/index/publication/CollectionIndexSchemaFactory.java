/*
 * Defines the fixed set of fields for a collection full-text index and applies them to schemas
 * built on request. The constructor creates one Metadata entry per field name through
 * FulltextIndexMetadataBuilder. Each entry gets a type (DATE for "date", TEXT for the rest) and a
 * set of property flags, and the finished table is frozen into indexFields. buildSchema then
 * copies every entry into a new FulltextIndexSchemaImpl under the requested name. The table is
 * built once per factory instance and only read afterwards, so any number of schemas can be built
 * from one factory.
 */
package pl.edu.sybeto.synat.application.index.publication;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.application.index.FulltextIndexMetadataBuilder;
import pl.edu.sybeto.synat.application.index.IndexSchemaFactory;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 * Factory which builds indexes for collections
 * 
 */
public class CollectionIndexSchemaFactory implements IndexSchemaFactory {
    /**
     * Maps each field name to its metadata and holds 15 entries once construction succeeds. It
     * holds an unmodifiable view, so a put or remove through it throws
     * UnsupportedOperationException. It is protected and non-final, so a subclass can read it or
     * assign a different table before buildSchema runs.
     */
    protected Map<String, Metadata> indexFields;

    /**
     * All field definitions are built eagerly. If any builder call fails, construction aborts, so
     * no factory instance ever exists with a partial field table.
     */
    public CollectionIndexSchemaFactory() {
        // One try spans every build() call because the checked ServiceException may come from any
        // of them.
        try {
            // basic setup
            Map<String, Metadata> fields = new HashMap<String, Metadata>();

            // id; stored, untokenized, indexed
            fields.put("id", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED).build());

            // version; untokenized, stored
            fields.put("version", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.STORED).build());

            // names; tokenized, untokenized + sortable + inverted index + stored
            fields.put("name", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED,
                    Metadata.Property.SORTABLE, Metadata.Property.TOKENIZED,
                    Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // description: tokenized + inverted index + stored
            fields.put("description", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED,
                    Metadata.Property.TOKENIZED, Metadata.Property.DYNAMIC_SUFFIX,
                    Metadata.Property.MULTI_VALUED).build());

            // contributorUid field: untokenized, stored, inverted index (suffix)
            fields.put("contributorUid",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED,
                            Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // contributorName: tokenized, untokenized + sortable + inverted index
            fields.put(
                    "contributorName",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED,
                            Metadata.Property.INDEXED, Metadata.Property.DYNAMIC_SUFFIX,
                            Metadata.Property.TOKENIZED, Metadata.Property.SORTABLE,
                            Metadata.Property.KEEP_STOPWORDS, Metadata.Property.MULTI_VALUED).build());

            // level: unfiltered, stored, indexed
            fields.put("level", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED, Metadata.Property.MULTI_VALUED).build());

            // ancestorID: unfiltered, stored, indexed (inverted suffix)
            fields.put("ancestorId", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED,
                    Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // ancestorName: tokenized, stored, indexed, sortable (inverted suffix)
            fields.put(
                    "ancestorName",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED,
                            Metadata.Property.INDEXED, Metadata.Property.DYNAMIC_SUFFIX,
                            Metadata.Property.TOKENIZED, Metadata.Property.SORTABLE,
                            Metadata.Property.MULTI_VALUED).build());

            // keyword: tokenized, indexed, stored (inverted), exact searchable
            fields.put("keyword", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED, Metadata.Property.DYNAMIC_SUFFIX,
                    Metadata.Property.TOKENIZED, Metadata.Property.EXACT_SEARCHABLE,
                    Metadata.Property.MULTI_VALUED).build());

            // keyword exact field: multi-valued (suffix)
            fields.put("keywordExact", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // date: stored, indexed, inverted suffix;
            fields.put("date", new FulltextIndexMetadataBuilder(Metadata.Type.DATE,
                    Metadata.Property.STORED, Metadata.Property.INDEXED, Metadata.Property.MULTI_VALUED,
                    Metadata.Property.DYNAMIC_SUFFIX).build());

            // external identifier: untokenized, multi-valued (suffix)
            fields.put("externalIdentifier", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.MULTI_VALUED, Metadata.Property.DYNAMIC_SUFFIX).build());

            // all fields combination: tokenized, short-penalty, inverted
            fields.put("all", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.TOKENIZED, Metadata.Property.MULTI_VALUED, Metadata.Property.INDEXED)
                    .setProperty(Metadata.Property.SHORT_PENALTY, 300L).build());

            // all metadata combination: tokenized, short-penalty, multi-valued
            fields.put("allMetadata", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.TOKENIZED, Metadata.Property.MULTI_VALUED).setProperty(Metadata.Property.SHORT_PENALTY, 300L)
                    .build());

            // Only the unmodifiable view is kept. The local HashMap reference goes out of scope
            // here, so nothing else can change the table that buildSchema reads.
            indexFields = MapUtils.unmodifiableMap(fields);

        } catch (ServiceException e) {
            // The constructor declares no checked exceptions, so the ServiceException is wrapped
            // as the cause of an unchecked IllegalStateException. Code creating the factory sees a
            // runtime failure.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a new schema object on every call. Two calls with the same name give two distinct
     * schemas populated from the same Metadata instances in indexFields.
     */
    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        // The name is set before any field is added, and the loop below does not touch it.
        schema.setName(indexName);

        // Iteration follows the underlying HashMap, whose order is unspecified, so nothing should
        // rely on the order fields are added. Map keys are unique, so each of the 15 names is
        // passed exactly once per call.
        for (Map.Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }
        // The caller receives only the FulltextIndexSchema interface type, not the concrete
        // implementation.
        return schema;
    }
}
