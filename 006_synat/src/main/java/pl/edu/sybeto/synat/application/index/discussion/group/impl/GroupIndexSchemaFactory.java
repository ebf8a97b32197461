/*
 * Declares the fields of the discussion group full-text index and applies them to schemas by name.
 * The constructor builds each field's metadata with FulltextIndexMetadataBuilder, choosing its
 * type (text, date, number or random) and flags, adds highlight sources or a numeric property
 * where needed, and stores the result as a read-only map. buildSchema then copies that map, entry
 * by entry, into a new FulltextIndexSchemaImpl carrying the requested index name, so every schema
 * from one factory has identical fields backed by the same Metadata objects.
 */
package pl.edu.sybeto.synat.application.index.discussion.group.impl;

import static pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type.DATE;
import static pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type.NUMBER;
import static pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type.RANDOM;
import static pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type.TEXT;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.MapUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.IndexSchemaFactory;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Property;
import pl.edu.sybeto.synat.application.index.FulltextIndexMetadataBuilder;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 * {@link IndexSchemaFactory} implementation for groups.
 *
 */
public class GroupIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * Set once in the constructor and never reassigned in this class; protected, so subclasses
     * read the same frozen map.
     */
    protected Map<String, Metadata> indexFields;

    public GroupIndexSchemaFactory() {
        try {
            Map<String, Metadata> fields = new HashMap<>();
            fields.put("id", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            // Stored but, unlike id, not flagged INDEXED.
            fields.put("version", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED).build());
            // Both name and description pass "_this_" and "all" to setHighlightFrom as given and
            // in that order; the "all" named here is the catch-all field defined further down.
            fields.put("name", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.SORTABLE, Property.TOKENIZED).setHighlightFrom("_this_", "all").build());
            fields.put("description", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.TOKENIZED, Property.USE_NORMS).setHighlightFrom("_this_", "all").build());
            fields.put("random", new FulltextIndexMetadataBuilder(RANDOM,
                    Property.SORTABLE, Property.INDEXED, Property.DYNAMIC_SUFFIX).build());
            fields.put("exactKeyword", new FulltextIndexMetadataBuilder(TEXT,
                    Property.TOKENIZED, Property.SIMPLE_TOKENS, Property.INDEXED, Property.DYNAMIC_SUFFIX, Property.MULTI_VALUED).build());
            fields.put("date", new FulltextIndexMetadataBuilder(DATE,
                    Property.STORED, Property.INDEXED, Property.SORTABLE, Property.DYNAMIC_SUFFIX).build());
            // The catch-all field carries a numeric SHORT_PENALTY of 300, stored through
            // setPropertyWithNumberValue as a long next to its flags; it is the only field in this
            // schema with a numeric property.
            fields.put("all", new FulltextIndexMetadataBuilder(TEXT,
                    Property.INDEXED, Property.TOKENIZED, Property.USE_NORMS, Property.MULTI_VALUED).setProperty(Property.SHORT_PENALTY, 300).build());
            fields.put("visibility", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("categories", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.MULTI_VALUED, Property.INDEXED).build());
            fields.put("member", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.MULTI_VALUED, Property.INDEXED).build());
            // The two counts are NUMBER-typed, unlike the text-typed identifiers around them.
            fields.put("membersCount", new FulltextIndexMetadataBuilder(NUMBER,
                    Property.STORED, Property.INDEXED).build());
            fields.put("discussionsCount", new FulltextIndexMetadataBuilder(NUMBER,
                    Property.STORED, Property.INDEXED).build());
            fields.put("administrator", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());

            this.indexFields = MapUtils.unmodifiableMap(fields);
        } catch (ServiceException ex) {
            // Any ServiceException raised while building the fields becomes an
            // IllegalStateException, so no factory is left with a null indexFields.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // Fresh schema on each call; because map keys are unique, addOrReplaceMetadata only adds
        // here, and the field order follows HashMap iteration.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();

        schema.setName(indexName);
        for (Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }

        return schema;
    }
}
