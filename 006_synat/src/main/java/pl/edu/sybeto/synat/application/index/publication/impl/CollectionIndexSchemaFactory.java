/*
 * Defines the field layout of a full-text index for collections and returns it as a schema for a
 * given index name. The constructor builds every field's Metadata once with
 * FulltextIndexMetadataBuilder, including highlight sources and a numeric SHORT_PENALTY property,
 * and stores the finished map as an unmodifiable view in indexFields. buildSchema copies all
 * entries into a new FulltextIndexSchemaImpl on each call. Any ServiceException raised while
 * building fields makes the constructor fail with an IllegalStateException.
 */
package pl.edu.sybeto.synat.application.index.publication.impl;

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

public class CollectionIndexSchemaFactory implements IndexSchemaFactory {

    /**
     * Maps field name to metadata. It is assigned only after every field is built, as an
     * unmodifiable view, and because it is protected a subclass may read it or reassign it.
     */
    protected Map<String, Metadata> indexFields;

    public CollectionIndexSchemaFactory() {
        try{
            Map<String, Metadata> fields = new HashMap<String, Metadata>();
            // This entry keeps the underscore-ended key with DYNAMIC_SUFFIX, while sortfield_date
            // and sortfield_name below are declared as their own full keys with separate types and
            // flags.
            fields.put("sortfield_", new FulltextIndexMetadataBuilder(Type.TEXT, 
                    Property.SORTABLE, Property.DYNAMIC_SUFFIX).build());
            
            fields.put("sortfield_date", new FulltextIndexMetadataBuilder(Type.DATE,
                    Property.INDEXED, Property.STORED, Property.SORTABLE).build());
            
            // Besides being sortable, this field is indexed, tokenized and stored.
            // setHighlightFrom is given "_this_" and "all", and the second value matches the key
            // of the all field defined later.
            fields.put("sortfield_name", new FulltextIndexMetadataBuilder(Type.TEXT,                    
                        Property.INDEXED, Property.TOKENIZED, Property.SORTABLE, Property.STORED)
                        .setHighlightFrom("_this_", "all").build());

            fields.put("sortfield_description", new FulltextIndexMetadataBuilder(Type.TEXT,                    
                        Property.INDEXED, Property.TOKENIZED, Property.SORTABLE, Property.STORED)
                        .setHighlightFrom("_this_", "all").build());
            
            fields.put("id", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED).build());
            
            // name and description share the same highlight setup as the sortfield_ entries and
            // add DYNAMIC_SUFFIX and MULTI_VALUED. Only description adds USE_NORMS.
            fields.put("name", new FulltextIndexMetadataBuilder(Type.TEXT, 
                        Property.STORED, Property.INDEXED, Property.TOKENIZED, 
                        Property.DYNAMIC_SUFFIX, Property.MULTI_VALUED)
                        .setHighlightFrom("_this_", "all").build());

            fields.put("description", new FulltextIndexMetadataBuilder(Type.TEXT, 
                        Property.STORED, Property.INDEXED, Property.TOKENIZED, 
                        Property.DYNAMIC_SUFFIX, Property.USE_NORMS, Property.MULTI_VALUED)
                        .setHighlightFrom("_this_", "all").build());
            
            // This is the only entry using Type.RANDOM. It is sortable, indexed and dynamically
            // suffixed, but not stored.
            fields.put("random", new FulltextIndexMetadataBuilder(Type.RANDOM,
                    Property.SORTABLE, Property.INDEXED, Property.DYNAMIC_SUFFIX).build());

            fields.put("contributorMetadata", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED, Property.INDEXED, Property.MULTI_VALUED)
                    .setHighlightFrom("_this_", "all").build());

            // the users of a collection, which the portal's collection lists filter by
            fields.put("contributorUid", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED, Property.INDEXED, Property.MULTI_VALUED).build());

            // This is the only field here flagged KEEP_STOPWORDS. It is indexed and tokenized but
            // not stored.
            fields.put("contributorName", new FulltextIndexMetadataBuilder(Type.TEXT, 
                    Property.INDEXED, Property.TOKENIZED, Property.KEEP_STOPWORDS, 
                    Property.MULTI_VALUED).build());
            
            // Pairs TOKENIZED with SIMPLE_TOKENS and is not stored.
            fields.put("exactKeyword", new FulltextIndexMetadataBuilder(Type.TEXT, 
                        Property.INDEXED, Property.TOKENIZED, Property.SIMPLE_TOKENS,
                        Property.DYNAMIC_SUFFIX, Property.MULTI_VALUED).build());

            fields.put("date", new FulltextIndexMetadataBuilder(Type.DATE, 
                        Property.STORED, Property.INDEXED, Property.SORTABLE,
                        Property.DYNAMIC_SUFFIX).build());
            
            // The broadest search field here, combining LEMMATIZED and USE_SYNONYMS with norms.
            // SHORT_PENALTY is set through setProperty with a long value instead of as a flag, and
            // the trailing l keeps the literal a long.
            fields.put("all", new FulltextIndexMetadataBuilder(Type.TEXT, 
                        Property.INDEXED, Property.TOKENIZED, Property.USE_NORMS,
                        Property.MULTI_VALUED, Property.LEMMATIZED, Property.USE_SYNONYMS)
                        .setProperty(Property.SHORT_PENALTY, 300l).build());
            
            fields.put("visibility", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED).build());
            
            // This field is stored only, with no INDEXED flag.
            fields.put("thumbnailPath", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED).build());
            
            fields.put("type", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.INDEXED, Property.DYNAMIC_SUFFIX).build());
            
            fields.put("categories", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.STORED,
                    Property.MULTI_VALUED, Property.INDEXED).build());
            
            // The only SUGGESTION-typed field, stored, indexed, tokenized and multi-valued.
            fields.put("suggestions", new FulltextIndexMetadataBuilder(Type.SUGGESTION,
                    Property.STORED, Property.INDEXED, 
                    Property.TOKENIZED, Property.MULTI_VALUED).build());
            
            // This field is indexed and multi-valued but not stored, unlike contributorUid, which
            // is also stored.
            fields.put("userUid", new FulltextIndexMetadataBuilder(Type.TEXT,
                    Property.INDEXED, Property.MULTI_VALUED).build());

            // The map is published only once it is complete. No other reference to the HashMap
            // survives the constructor.
            indexFields = MapUtils.unmodifiableMap(fields);
        }catch(ServiceException e){
            // Makes construction fail outright, so an instance never exists with a partly built
            // field map.
            throw new IllegalStateException(e);
        }
        
    }
    
    
    
    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        // Each call builds a fresh schema. The Metadata values passed in are the same instances
        // for every call, and no copy is made here.
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        schema.setName(indexName);
        for(Entry<String, Metadata> indexField : indexFields.entrySet()) {
            // Keys in the map are distinct, so the unspecified HashMap order cannot make one entry
            // replace another.
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }
        return schema;
    }

}
