/*
 * Sets out the fields of the discussion full-text index and copies them into schemas on request.
 * The constructor builds every field's metadata through FulltextIndexMetadataBuilder in three
 * groups: the discussion's own fields, fields holding its parent group's id, name, description and
 * members, and author and post fields; it then stores them in a read-only map. buildSchema creates
 * a new FulltextIndexSchemaImpl, names it and adds each map entry, so all schemas from one factory
 * share the same Metadata instances.
 */
package pl.edu.sybeto.synat.application.index.discussion.impl;

import static pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type.DATE;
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
 *
 * {@link IndexSchemaFactory} implementation for discussions.
 *
 */
public class DiscussionIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * Filled only by the constructor and read by buildSchema; being protected, it is also open to
     * subclasses, which see the unmodifiable wrapper.
     */
    protected Map<String, Metadata> indexFields;

    public DiscussionIndexSchemaFactory() {
        try {
            Map<String, Metadata> fields = new HashMap<>();
            // The first nine entries, id through visibility, carry the same types, flags,
            // highlight sources and penalty as the group factory's fields of those names; changing
            // one set without the other makes the two indexes differ.
            fields.put("id", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("version", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED).build());
            fields.put("name", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.SORTABLE, Property.TOKENIZED)
                    .setHighlightFrom("_this_", "all").build());
            fields.put("description", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.USE_NORMS, Property.TOKENIZED)
                    .setHighlightFrom("_this_", "all").build());
            fields.put("random", new FulltextIndexMetadataBuilder(RANDOM,
                    Property.SORTABLE, Property.INDEXED, Property.DYNAMIC_SUFFIX).build());
            fields.put("exactKeyword", new FulltextIndexMetadataBuilder(TEXT,
                    Property.TOKENIZED, Property.SIMPLE_TOKENS, Property.INDEXED, Property.DYNAMIC_SUFFIX, Property.MULTI_VALUED).build());
            fields.put("date", new FulltextIndexMetadataBuilder(DATE,
                    Property.STORED, Property.INDEXED, Property.SORTABLE, Property.DYNAMIC_SUFFIX).build());
            // SHORT_PENALTY 300 is the one numeric property in this schema, set on the catch-all
            // field after its flags.
            fields.put("all", new FulltextIndexMetadataBuilder(TEXT,
                    Property.INDEXED, Property.TOKENIZED, Property.MULTI_VALUED, Property.USE_NORMS)
                    .setProperty(Property.SHORT_PENALTY, 300).build());
            fields.put("visibility", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());

            fields.put("parentGroupId", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("parentGroupName", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            // Unlike the discussion's own description, parentGroupDescription is neither TOKENIZED
            // nor given highlight sources; it is only stored, indexed and normed.
            fields.put("parentGroupDescription", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.USE_NORMS).build());
            fields.put("parentGroupMember", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.MULTI_VALUED, Property.INDEXED).build());
            
            fields.put("authorId", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("lastPostAuthorId", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("lastPostDate", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.SORTABLE).build());
            fields.put("repliesCount", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("member", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.MULTI_VALUED).build());
            
            // postMetadata is stored and multi-valued but has no INDEXED flag, whereas postText,
            // the other post field, is indexed, tokenized and given the "_this_" and "all"
            // highlight sources.
            fields.put("postMetadata", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.MULTI_VALUED).build());
            fields.put("postText", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.USE_NORMS, Property.INDEXED, Property.MULTI_VALUED, Property.TOKENIZED)
                    .setHighlightFrom("_this_", "all").build());

            // Frozen via commons-collections before the constructor returns; a ServiceException
            // raised while building the fields instead ends construction with an
            // IllegalStateException, leaving no half-built factory.
            indexFields = MapUtils.unmodifiableMap(fields);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // Each call yields its own schema; with unique map keys, addOrReplaceMetadata never
        // replaces within a call, and fields are added in HashMap iteration order.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();

        schema.setName(indexName);
        for (Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }

        return schema;
    }
}
