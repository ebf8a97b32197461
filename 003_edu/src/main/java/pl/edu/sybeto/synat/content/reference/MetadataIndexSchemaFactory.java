/*
 * Defines the fields of the index once, in the constructor, and copies them into a new schema
 * named by the caller on each buildSchema call. There are eleven text fields, all stored and
 * indexed. Eight of them (identifier, authorSurname, authorNorm, journalHash, year, volume,
 * number, pageFrom) are not tokenized, and the first four of these also take several values. Three
 * of them (journalTitle, title, tags) are tokenized.
 */
package pl.edu.sybeto.synat.content.reference;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.IndexSchemaFactory;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Property;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type;
import pl.edu.sybeto.synat.application.index.FulltextIndexMetadataBuilder;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 * The fields of the fulltext index under {@link MetadataIndex}: those that
 * {@link MetadataIndexDocumentBuilderImpl} writes and {@link MetadataMatcherImpl} queries and reads back.
 * Identifiers, surnames, the journal acronym, year, volume and number are matched as whole values;
 * titles are tokenized.
 */
public class MetadataIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * LinkedHashMap keeps insertion order, so fields go into every schema in the order they are
     * declared below.
     */
    private final Map<String, Metadata> fields = new LinkedHashMap<String, Metadata>();

    /**
     * The builder throws the checked ServiceException; it is rethrown as IllegalStateException, so
     * a failing field definition makes construction fail.
     */
    public MetadataIndexSchemaFactory() {
        try {
            // These are multi-valued, so one indexed document can hold several values, for example
            // one surname per author.
            for (String exact : new String[] { "identifier", "authorSurname", "authorNorm", "journalHash" }) {
                fields.put(exact, new FulltextIndexMetadataBuilder(Type.TEXT, Property.STORED, Property.INDEXED,
                        Property.MULTI_VALUED).build());
            }
            // These are single-valued: one year, volume, number and first page per entry.
            for (String exact : new String[] { "year", "volume", "number", "pageFrom" }) {
                fields.put(exact, new FulltextIndexMetadataBuilder(Type.TEXT, Property.STORED, Property.INDEXED).build());
            }
            fields.put("journalTitle", new FulltextIndexMetadataBuilder(Type.TEXT, Property.STORED, Property.INDEXED,
                    Property.TOKENIZED).build());
            fields.put("title", new FulltextIndexMetadataBuilder(Type.TEXT, Property.STORED, Property.INDEXED,
                    Property.TOKENIZED).build());
            fields.put("tags", new FulltextIndexMetadataBuilder(Type.TEXT, Property.STORED, Property.INDEXED,
                    Property.TOKENIZED).build());
        } catch (ServiceException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // Each call gets its own schema object, but all of them share the Metadata instances held
        // in fields.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        schema.setName(indexName);
        for (Map.Entry<String, Metadata> field : fields.entrySet()) {
            schema.addOrReplaceMetadata(field.getKey(), field.getValue());
        }
        return schema;
    }
}
