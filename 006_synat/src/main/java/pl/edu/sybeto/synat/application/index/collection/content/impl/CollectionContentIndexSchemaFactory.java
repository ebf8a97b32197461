/*
 * Defines the fixed field layout of the collection content full-text index and stamps it onto
 * named schemas. The constructor fills a map of field name to metadata, each entry made by
 * FulltextIndexMetadataBuilder, merges in the publication fields from
 * PublicationIndexSchemaFactory, then freezes the map. buildSchema copies every entry into a fresh
 * FulltextIndexSchemaImpl under the given index name. The map is built once per factory and shared
 * by every schema it produces.
 */
package pl.edu.sybeto.synat.application.index.collection.content.impl;

import static pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type.DATE;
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
import pl.edu.sybeto.synat.application.index.publication.impl.PublicationIndexSchemaFactory;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 *
 * {@link IndexSchemaFactory} implementation for collection content.
 * 
 */
public class CollectionContentIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * Field name to metadata, read-only once the constructor ends; the Metadata values are the
     * same instances in every schema this factory builds.
     */
    protected Map<String, Metadata> indexFields;

    public CollectionContentIndexSchemaFactory() {
        try {
            Map<String, Metadata> fields = new HashMap<>();

            fields.put("collectionId", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("contentId", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("contentDescription", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.TOKENIZED, Property.USE_NORMS).build());
            fields.put("sortfield_", new FulltextIndexMetadataBuilder(TEXT,
                    Property.INDEXED, Property.STORED, Property.SORTABLE, Property.DYNAMIC_SUFFIX).build());
            fields.put("contentType", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("contentAttachedByUser", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED).build());
            fields.put("contentAttachedByUserTimestamp", new FulltextIndexMetadataBuilder(DATE,
                    Property.STORED, Property.INDEXED, Property.SORTABLE).build());
            fields.put("collectionType", new FulltextIndexMetadataBuilder(TEXT,
                    Property.INDEXED).build());

            // Publication fields go into the same map, so a name they share with an entry above
            // replaces that entry, since HashMap.put keeps only the last value per key; moving the
            // contributorUid line above this call would leave the publication version in place.
            PublicationIndexSchemaFactory.putPublicationFields(fields);
            // the collection's creator and editors (the collection page's search shows them its items);
            // put after the publication fields, whose contributorUid holds one user
            fields.put("contributorUid", new FulltextIndexMetadataBuilder(TEXT,
                    Property.STORED, Property.INDEXED, Property.MULTI_VALUED).build());

            // Wrapped with commons-collections so buildSchema and subclasses reading the protected
            // field cannot add or drop fields; the raw HashMap stays local to this constructor.
            this.indexFields = MapUtils.unmodifiableMap(fields);
        } catch (ServiceException ex) {
            // Construction fails outright instead of leaving indexFields null, which would
            // otherwise make buildSchema throw a NullPointerException later.
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // A new schema per call; map keys are unique, so within one call addOrReplaceMetadata
        // never replaces anything, and fields are added in HashMap iteration order.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();

        schema.setName(indexName);
        for (Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }

        return schema;
    }
}
