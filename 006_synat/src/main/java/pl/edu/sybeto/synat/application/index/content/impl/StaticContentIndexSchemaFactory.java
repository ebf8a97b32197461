/*
 * Builds a fixed field map of the static content index once per instance, then copies it onto a
 * new schema for each requested index name. The constructor defines six fields. Id, type and tag
 * are stored and indexed; tag is also multi-valued. Title and content are also tokenized, title is
 * sortable, content uses norms, and both take highlights from themselves and "all". The "all"
 * field is indexed, tokenized and multi-valued but not stored, so several texts can go into it.
 */
package pl.edu.sybeto.synat.application.index.content.impl;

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
import pl.edu.sybeto.synat.logic.index.content.StaticContentIndexFieldConstants;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 * {@link IndexSchemaFactory} implementation for static content (help pages): the fields of
 * {@link StaticContentIndexFieldConstants} and "all", the field a phrase without a field name searches.
 */
public class StaticContentIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * Filled only in the constructor and wrapped unmodifiable, so buildSchema can iterate it
     * without copying; protected and not final, so a subclass may read or replace it.
     */
    protected Map<String, Metadata> indexFields;

    public StaticContentIndexSchemaFactory() {
        try {
            Map<String, Metadata> fields = new HashMap<>();
            fields.put(StaticContentIndexFieldConstants.FIELD_EXID, new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put(StaticContentIndexFieldConstants.FIELD_TITLE, new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.SORTABLE, Property.TOKENIZED).setHighlightFrom("_this_", "all").build());
            fields.put(StaticContentIndexFieldConstants.FIELD_CONTENT, new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.TOKENIZED, Property.USE_NORMS).setHighlightFrom("_this_", "all").build());
            fields.put(StaticContentIndexFieldConstants.FIELD_TYPE, new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put(StaticContentIndexFieldConstants.FIELD_TAG, new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.MULTI_VALUED).build());
            // The only field without STORED; MULTI_VALUED lets a document add both its title and
            // its text to it.
            fields.put("all", new FulltextIndexMetadataBuilder(TEXT,
                    Property.INDEXED, Property.TOKENIZED, Property.USE_NORMS, Property.MULTI_VALUED).build());
            this.indexFields = MapUtils.unmodifiableMap(fields);
        } catch (ServiceException ex) {
            // Wraps a builder's ServiceException, so the constructor fails with
            // IllegalStateException instead of returning a factory with a null map.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // Each call builds a new schema object, but the Metadata values are the same instances in
        // every schema built.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        schema.setName(indexName);
        for (Entry<String, Metadata> indexField : indexFields.entrySet()) {
            // Field names in the map are unique, so each name is added exactly once to a fresh
            // schema.
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }
        return schema;
    }
}
