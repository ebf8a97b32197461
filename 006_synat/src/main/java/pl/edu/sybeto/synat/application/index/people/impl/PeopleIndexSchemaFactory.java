/*
 * Defines the field layout of a full-text index for people records and hands it out as a schema.
 * The constructor builds one Metadata per field name once, through FulltextIndexMetadataBuilder,
 * and freezes the name-to-metadata map in indexFields. buildSchema copies every entry of that map
 * into a new FulltextIndexSchemaImpl under the caller's index name, so each call yields a separate
 * schema object holding the same Metadata references. A ServiceException from any builder aborts
 * construction as an IllegalStateException.
 */
package pl.edu.sybeto.synat.application.index.people.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.MapUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.IndexSchemaFactory;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Property;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata.Type;
import pl.edu.sybeto.synat.application.index.FulltextIndexMetadataBuilder;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 * The field set is fixed in code: there are no constructor arguments, and no field can be added
 * after construction unless a subclass reassigns the protected map.
 */
public class PeopleIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * Maps field name to metadata. It is assigned only once, at the end of the constructor, as an
     * unmodifiable view, so put or remove on it throws UnsupportedOperationException.
     */
    protected Map<String, Metadata> indexFields;

    public PeopleIndexSchemaFactory() {
        try{
            // Each key must be unique, because a second put under the same name would overwrite
            // the earlier definition without any error.
            Map<String, Metadata> fields = new HashMap<String, Metadata>();
            // The key ends in an underscore and is one of two entries here flagged DYNAMIC_SUFFIX,
            // the other being identifier.
            fields.put("sortfield_", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.INDEXED, Property.STORED,
                    Property.SORTABLE, Property.DYNAMIC_SUFFIX).build());

            // This field is indexed, tokenized and multi-valued with norms, but it is not STORED,
            // so by its flags it serves searching and not retrieval.
            fields.put("all", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.INDEXED, Property.MULTI_VALUED, Property.TOKENIZED,
                    Property.USE_NORMS).build());

            fields.put("personId", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED).build());

            fields.put("identityId", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED).build());

            // Combines MULTI_VALUED with DYNAMIC_SUFFIX, unlike identityId just above.
            fields.put("identifier", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED,
                    Property.DYNAMIC_SUFFIX).build());

            fields.put("email", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED,
                    Property.TOKENIZED).build());

            // This field is single-valued, while name below adds MULTI_VALUED. Both are sortable
            // and tokenized.
            fields.put("mainName", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.SORTABLE,
                    Property.TOKENIZED).build());

            fields.put("name", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED,
                    Property.SORTABLE,
                    Property.TOKENIZED).build());

            fields.put("role", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED,
                    Property.SORTABLE).build());

            // The surname and forenames fields carry only STORED with no INDEXED flag, unlike most
            // text fields here.
            fields.put("surname", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED).build());

            fields.put("forenames", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED).build());

            // The count fields use Type.NUMBER and are sortable, unlike the TEXT fields around
            // them.
            fields.put("collectionCount", new FulltextIndexMetadataBuilder(Type.NUMBER,
                    Property.STORED,
                    Property.INDEXED,
                    Property.SORTABLE).build());

            fields.put("documentCount", new FulltextIndexMetadataBuilder(Type.NUMBER,
                    Property.STORED,
                    Property.INDEXED,
                    Property.SORTABLE).build());

            // Both timestamp fields use Type.DATE and are stored, indexed and sortable.
            fields.put("creationTimestamp", new FulltextIndexMetadataBuilder(Type.DATE,
                    Property.STORED,
                    Property.INDEXED,
                    Property.SORTABLE).build());

            fields.put("modificationTimestamp", new FulltextIndexMetadataBuilder(Type.DATE,
                    Property.STORED,
                    Property.INDEXED,
                    Property.SORTABLE).build());

            fields.put("institution", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED).build());

            fields.put("location", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED).build());

            // This field is indexed and multi-valued but not stored.
            fields.put("emailDomain", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.INDEXED,
                    Property.MULTI_VALUED).build());

            fields.put("disciplines", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED,
                    Property.MULTI_VALUED).build());

            fields.put("suggestions", new FulltextIndexMetadataBuilder(Type.SUGGESTION,
                    Property.STORED,
                    Property.INDEXED,
                    Property.TOKENIZED,
                    Property.MULTI_VALUED).build());

            // This field is indexed only, with no STORED or SORTABLE flag.
            fields.put("version", new FulltextIndexMetadataBuilder(Type.NUMBER,
                    Property.INDEXED).build());

            fields.put("hasAvatar", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED).build());



            // The map is wrapped only after the last put. The local HashMap is referenced nowhere
            // else, so the view cannot change afterwards.
            indexFields = MapUtils.unmodifiableMap(fields);
        }catch(ServiceException e){
            // Turns the checked exception into an unchecked one, so the constructor needs no
            // throws clause. indexFields is never left half-filled, because it is assigned only
            // after every put succeeds.
            throw new IllegalStateException(e);
        }

    }



    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // A new schema is created on each call, so changes a caller makes to one result do not
        // reach the next call.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        schema.setName(indexName);
        // HashMap iteration order is unspecified. The keys are distinct, though, so no entry from
        // this map replaces another and the order does not affect which metadata ends up under
        // each name.
        for(Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }
        return schema;
    }

}
