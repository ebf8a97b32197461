/*
 * Defines the fixed set of fields for a publication full-text index and applies them to schemas
 * built on request. The constructor creates one Metadata entry per field name through
 * FulltextIndexMetadataBuilder, giving each a type and property flags, then freezes the 20 entries
 * into indexFields. buildSchema copies every entry into a new FulltextIndexSchemaImpl named by its
 * argument. Compared with the collection factory above, this table adds language,
 * contentAvailaibility, reference, categories and provider. Its ancestorName also carries
 * UNTOKENIZED_COPY. The two classes share no state: each instance builds and holds its own table.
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
 * Builds publication index
 *
 */
public class PublicationIndexSchemaFactory implements IndexSchemaFactory {
    /**
     * Maps each field name to its metadata and holds 20 entries once construction succeeds. It is
     * an unmodifiable view, so writes through it throw UnsupportedOperationException. Being
     * protected and non-final, a subclass can read it or assign a different table before
     * buildSchema uses it.
     */
    protected Map<String, Metadata> indexFields;

    /**
     * All field definitions are built up front. A failure in any of them leaves no factory
     * instance at all, so buildSchema never runs against a half-filled table.
     */
    public PublicationIndexSchemaFactory() {
        // A single try covers every build() call, since the checked ServiceException can be raised
        // by any of them and is handled the same way.
        try {
            // basic setup
            Map<String, Metadata> fields = new HashMap<String, Metadata>();

            // id; stored, untokenized, indexed
            fields.put("id", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED).build());

            // version; untokenized
            fields.put("version", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED).build());

            // language; untokenized, indexed
            fields.put("language", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
            		Metadata.Property.MULTI_VALUED, Metadata.Property.STORED, Metadata.Property.INDEXED).build());

            // names; tokenized, untokenized + sortable + inverted index + stored
            fields.put("name", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED, Metadata.Property.SORTABLE,
                    Metadata.Property.TOKENIZED, Metadata.Property.DYNAMIC_SUFFIX,
                    Metadata.Property.MULTI_VALUED).build());

            // description: tokenized + inverted index + stored
            fields.put("description", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED,
                    Metadata.Property.TOKENIZED, Metadata.Property.DYNAMIC_SUFFIX,
                    Metadata.Property.MULTI_VALUED).build());

            // contributorUid field: untokenized, stored, inverted index (suffix)
            fields.put("contributorUid",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED,
                            Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // contributorName: tokenized, untokenized + sortable + inverted index + sortable
            fields.put(
                    "contributorName",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED,
                            Metadata.Property.INDEXED, Metadata.Property.DYNAMIC_SUFFIX,
                            Metadata.Property.TOKENIZED, Metadata.Property.SORTABLE,
                            Metadata.Property.KEEP_STOPWORDS, Metadata.Property.MULTI_VALUED).build());

            // level: unfiltered, stored, indexed
            fields.put("level", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED,
                    Metadata.Property.MULTI_VALUED).build());

            // ancestorID: unfiltered, stored, indexed (inverted suffix)
            fields.put("ancestorId", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.STORED, Metadata.Property.INDEXED,
                    Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // ancestorName: tokenized with untokenized copy, stored, indexed, sortable (inverted suffix)
            fields.put(
                    "ancestorName",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT, Metadata.Property.STORED,
                            Metadata.Property.INDEXED, Metadata.Property.DYNAMIC_SUFFIX,
                            Metadata.Property.TOKENIZED, Metadata.Property.UNTOKENIZED_COPY,
                            Metadata.Property.SORTABLE, Metadata.Property.MULTI_VALUED).build());

            // keyword: tokenized, indexed, stored (inverted), exact searchable
            fields.put("keyword", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED, Metadata.Property.DYNAMIC_SUFFIX,
                    Metadata.Property.TOKENIZED, Metadata.Property.EXACT_SEARCHABLE,
                    Metadata.Property.MULTI_VALUED).build());

            // keyword exact field: multi-valued (suffix)
            fields.put("keywordExact", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.DYNAMIC_SUFFIX, Metadata.Property.MULTI_VALUED).build());

            // external identifier: untokenized, multiple valued (suffix)
            fields.put("externalIdentifier", new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT, Metadata.Property.MULTI_VALUED, Metadata.Property.DYNAMIC_SUFFIX).build());

            // content availability: stored, indexed
            fields.put("contentAvailaibility", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED).build());

            // date: stored, indexed, inverted suffix;
            fields.put("date", new FulltextIndexMetadataBuilder(Metadata.Type.DATE,
                    Metadata.Property.STORED, Metadata.Property.INDEXED, Metadata.Property.MULTI_VALUED,
                    Metadata.Property.DYNAMIC_SUFFIX).build());
            
            // reference: tokenized, indexed, stored (inverted)
            fields.put("reference",
                    new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    		Metadata.Property.MULTI_VALUED, Metadata.Property.TOKENIZED,
                    		Metadata.Property.STORED, Metadata.Property.INDEXED).build());

            // all fields combination: tokenized, short-penalty, inverted
            fields.put("all", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.TOKENIZED, Metadata.Property.MULTI_VALUED, Metadata.Property.INDEXED)
                    .setProperty(Metadata.Property.SHORT_PENALTY, 300L).build());

            // all metadata combination: tokenized, short-penalty, multi-valued
            fields.put("allMetadata", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.TOKENIZED, Metadata.Property.MULTI_VALUED).setProperty(Metadata.Property.SHORT_PENALTY, 300L)
                    .build());

            // categories: unfiltered, stored, multi-valued, indexed
            fields.put("categories",
            		new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
			    		Metadata.Property.STORED, Metadata.Property.MULTI_VALUED, Metadata.Property.INDEXED)
						.build());

            // provider: untokenized, indexed
            fields.put("provider", new FulltextIndexMetadataBuilder(Metadata.Type.TEXT,
                    Metadata.Property.STORED, Metadata.Property.INDEXED).build());

            // Only the unmodifiable view is stored. The local fields reference ends here, so the
            // HashMap behind the view has no remaining writer. The table stays exactly as built
            // for the life of the instance.
            indexFields = MapUtils.unmodifiableMap(fields);

        } catch (ServiceException e) {
            // The constructor declares no checked exceptions, so the ServiceException is wrapped
            // as the cause of an IllegalStateException. Whoever instantiates the factory gets an
            // unchecked failure that still carries the underlying error.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a new schema object on each call, named indexName and holding every entry of
     * indexFields. Repeated calls share the same Metadata instances but not the schema object
     * itself.
     */
    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        // The name is set first and is left untouched by the loop that follows.
        schema.setName(indexName);

        // Iteration order comes from the HashMap and is unspecified, so the 20 fields arrive in no
        // guaranteed sequence. Because keys are unique, each name reaches addOrReplaceMetadata
        // exactly once per call.
        for (Map.Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }
        // The result is exposed only as the FulltextIndexSchema interface, so callers do not
        // depend on the concrete class.
        return schema;
    }
}
