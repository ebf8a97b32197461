/*
 * Defines the full-text index schema for publication records as a table mapping each field name to
 * its Metadata: a type plus flags such as indexed, stored, sortable, tokenized and multi-valued,
 * and optional highlight settings. The public static putPublicationFields writes these definitions
 * into any map it is given. The constructor calls it once on a private map, then keeps only an
 * unmodifiable view. buildSchema copies that shared table into a new schema named after the
 * requested index, so all schemas from one instance carry the same fields. Highlight companion
 * fields are named by putting "highlight___" in front of a base field name.
 */
package pl.edu.sybeto.synat.application.index.publication.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.IndexSchemaFactory;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.application.index.FulltextIndexMetadataBuilder;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.logic.index.IndexSchemaFactoryUtils;
import pl.edu.sybeto.synat.services.index.model.FulltextIndexSchemaImpl;

/**
 * Schema factory that contains all fields required by indexing publication data.
 * 
 */
public class PublicationIndexSchemaFactory implements IndexSchemaFactory {
    
    /**
     * Filled once in the constructor and held only as an unmodifiable view, so buildSchema can
     * read it on every call without changing it.
     */
    protected Map<String, Metadata> indexFields;
    
    /**
     * The local HashMap is filled completely before the unmodifiable view is assigned, so
     * indexFields is never seen half-filled. A ServiceException raised while filling is rethrown
     * as IllegalStateException, so construction fails outright instead of leaving indexFields
     * null.
     */
    public PublicationIndexSchemaFactory() {
        try {
            Map<String, Metadata> fields = new HashMap<String, Metadata>();
            putPublicationFields(fields);
            indexFields = MapUtils.unmodifiableMap(fields);
        } catch (ServiceException ex) {
            throw new IllegalStateException(ex);
        }
    }
    
    /**
     * Adds each definition with a plain put, so a key already in the caller's map is overwritten
     * and other keys are left as they were. The map must be mutable, and a null map fails on the
     * first put. Because the method is public and static, another factory can start from this
     * field set and then add entries of its own.
     */
    public static void putPublicationFields(Map<String, Metadata> fields) {
        // A sortable, tokenized text field marked DYNAMIC_SUFFIX, with "_this_" and "all" as its
        // highlight sources.
        fields.put("sortfield_", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.INDEXED, 
                Metadata.Property.STORED, 
                Metadata.Property.SORTABLE, 
                Metadata.Property.TOKENIZED, 
                Metadata.Property.DYNAMIC_SUFFIX)
                .setHighlightFrom("_this_", "all")
                .build());
        fields.put("id", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED, 
                Metadata.Property.INDEXED)
                .build());
        fields.put("sortfield_date", new FulltextIndexMetadataBuilder(
                Metadata.Type.DATE, 
                Metadata.Property.INDEXED, 
                Metadata.Property.STORED, 
                Metadata.Property.SORTABLE)
                .build());
        
        // Has the same flags as sortfield_description below and differs only in highlighting. The
        // fragment size is -1 here and 320 there, and "name" is listed as an extra highlight
        // source. Both sizes are passed to setProperty as long values.
        fields.put("sortfield_name", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.INDEXED, 
                Metadata.Property.STORED, 
                Metadata.Property.SORTABLE, 
                Metadata.Property.TOKENIZED)
                .setProperty(Metadata.Property.HIGHLIGHT_FRAGSIZE, -1L)
                .setHighlightFrom("_this_", "name", "all")
                .build());
        fields.put("sortfield_description", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.INDEXED, 
                Metadata.Property.STORED, 
                Metadata.Property.SORTABLE, 
                Metadata.Property.TOKENIZED)
                .setProperty(Metadata.Property.HIGHLIGHT_FRAGSIZE, 320L)
                .setHighlightFrom("_this_", "all", "description")
                .build());

        // A HashMap keeps one value per key, so this put replaces the "id" entry added above. Both
        // entries have the same flags, so this definition is the one that ends up in the map.
        fields.put("id", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED, 
                Metadata.Property.INDEXED)
                .build());
        
        fields.put("version", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED)
                .build());
        
        // Uses Metadata.Type.RANDOM and is sortable and indexed, but has no STORED flag.
        fields.put("random", new FulltextIndexMetadataBuilder(
                Metadata.Type.RANDOM, 
                Metadata.Property.SORTABLE, 
                Metadata.Property.INDEXED, 
                Metadata.Property.DYNAMIC_SUFFIX)
                .build());
        
        fields.put("language", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.MULTI_VALUED, 
                Metadata.Property.STORED, 
                Metadata.Property.INDEXED)
                .build());
        
        fields.put("name", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.EXACT_SEARCHABLE,
                Metadata.Property.STORED,    
                Metadata.Property.INDEXED, 
                Metadata.Property.TOKENIZED, 
                Metadata.Property.DYNAMIC_SUFFIX, 
                Metadata.Property.MULTI_VALUED)
                .setHighlightFrom("_this_", "all")
                .build());
        
        fields.put("description", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED, 
                Metadata.Property.INDEXED, 
                Metadata.Property.TOKENIZED, 
                Metadata.Property.DYNAMIC_SUFFIX, 
                Metadata.Property.USE_NORMS, 
                Metadata.Property.MULTI_VALUED)
                .setHighlightFrom("_this_", "all")
                .build());
        
        // Has STORED and TOKENIZED but no INDEXED flag. contributorName below has the reverse,
        // INDEXED but not STORED, and is named here as a highlight source together with "all".
        fields.put("contributorMetadata", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED, 
                Metadata.Property.TOKENIZED, 
                Metadata.Property.MULTI_VALUED)
                .setHighlightFrom("_this_", "contributorName", "all")
                .build());
        
        fields.put("contributorName", new FulltextIndexMetadataBuilder(
            //non-storable
                Metadata.Type.TEXT, 
                Metadata.Property.INDEXED, 
                Metadata.Property.TOKENIZED, 
                Metadata.Property.KEEP_STOPWORDS, 
                Metadata.Property.MULTI_VALUED)
                .build());
        
        final FulltextIndexMetadataBuilder personBeingIdBuilder = new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.INDEXED,
                Metadata.Property.STORED,
                Metadata.Property.MULTI_VALUED);
        fields.put("personBeingId", personBeingIdBuilder.build());
        
        fields.put("level", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED,
                Metadata.Property.INDEXED,
                Metadata.Property.MULTI_VALUED)
                .build());
        
        // Combines LOWERCASED with DYNAMIC_SUFFIX and is single-valued, unlike most
        // identifier-like fields here, which are MULTI_VALUED.
        fields.put("ancestorId", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED,
                Metadata.Property.INDEXED, 
                Metadata.Property.DYNAMIC_SUFFIX, 
                Metadata.Property.LOWERCASED)
                .build());
        
        // Tokenized and sortable, with UNTOKENIZED_COPY also set. The three names starting with
        // "ancestorName___" that are passed to addLanguageFields at the end of this method get
        // their own highlight entries.
        fields.put("ancestorName", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED,
                Metadata.Property.INDEXED, 
                Metadata.Property.DYNAMIC_SUFFIX, 
                Metadata.Property.TOKENIZED, 
                Metadata.Property.UNTOKENIZED_COPY,
                Metadata.Property.SORTABLE)
                .setHighlightFrom("_this_", "all")
                .build());
        
        // Stored only; it has no INDEXED or SORTABLE flag, unlike "date" further down.
        fields.put("ancestorDate", new FulltextIndexMetadataBuilder(
                Metadata.Type.DATE, 
                Metadata.Property.STORED,
                Metadata.Property.DYNAMIC_SUFFIX)
                .build());
        
        // Lowercased and indexed but not stored. The stored, unindexed values are defined
        // separately under externalIdentifiers just below.
        fields.put("indexedExternalIdentifiers", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.INDEXED, 
                Metadata.Property.DYNAMIC_SUFFIX,
                Metadata.Property.MULTI_VALUED,
                Metadata.Property.LOWERCASED)
                .build());
        
        fields.put("externalIdentifiers", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT, 
                Metadata.Property.STORED,
                Metadata.Property.DYNAMIC_SUFFIX, 
                Metadata.Property.MULTI_VALUED)
                .build());
        
        // Combines TOKENIZED with SIMPLE_TOKENS, and also has INDEXED, DYNAMIC_SUFFIX,
        // MULTI_VALUED and STORED.
        fields.put("exactKeyword", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.TOKENIZED, 
                Metadata.Property.SIMPLE_TOKENS,
                Metadata.Property.INDEXED, 
                Metadata.Property.DYNAMIC_SUFFIX, 
                Metadata.Property.MULTI_VALUED,
                Metadata.Property.STORED)
                .build());
        
        // Only DOC_VALUES and STORED, with no INDEXED flag. visibility, type and kind below follow
        // the same pattern.
        fields.put("contentAvailaibility", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.DOC_VALUES,
                Metadata.Property.STORED)
                .build());
        
        fields.put("contentLastModificationUser", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED)
                .build());
        
        fields.put("contentLastModificationTimestamp", new FulltextIndexMetadataBuilder(
                Metadata.Type.DATE,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED)
                .build());
        
        fields.put("userUid", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.INDEXED,
                Metadata.Property.MULTI_VALUED,
                Metadata.Property.STORED,
                Metadata.Property.DYNAMIC_SUFFIX)
                .build());

        // the user of the record's tag createdByUser, as the portal's user queries name it
        for (String userField : new String[] { "contributorUid", "createdByUser" }) {
            // Both names receive the same single-valued definition, indexed and stored. Each pass
            // builds its own Metadata instance, so the two keys never share one object.
            fields.put(userField, new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT,
                    Metadata.Property.INDEXED,
                    Metadata.Property.STORED)
                    .build());
        }

        fields.put("createdByUserTimestamp", new FulltextIndexMetadataBuilder(
                Metadata.Type.DATE,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED)
                .build());

        fields.put("date", new FulltextIndexMetadataBuilder(
                Metadata.Type.DATE,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED,
                Metadata.Property.SORTABLE,
                Metadata.Property.DYNAMIC_SUFFIX)
                .build());

        // Named as a highlight source by several fields above. It combines norms, synonyms and
        // lemmatization, and SHORT_PENALTY is set to 300 as a long.
        fields.put("all", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.INDEXED, 
                // NON STORED!
                Metadata.Property.TOKENIZED,
                Metadata.Property.USE_NORMS,
                Metadata.Property.MULTI_VALUED,
                Metadata.Property.USE_SYNONYMS,
                Metadata.Property.LEMMATIZED)
                .setProperty(Metadata.Property.SHORT_PENALTY, 300L)
                .build());

        fields.put("categories", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED,
                Metadata.Property.MULTI_VALUED,
                Metadata.Property.INDEXED
                ).build());

        fields.put("dataset", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED,
                Metadata.Property.LOWERCASED,
                Metadata.Property.SORTABLE)
                .build());
        
        fields.put("property", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED,
                Metadata.Property.DYNAMIC_SUFFIX,
                Metadata.Property.MULTI_VALUED)
                .build());
        
        fields.put("attribute", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED,
                Metadata.Property.DYNAMIC_SUFFIX,
                Metadata.Property.MULTI_VALUED)
                .build());
        
        fields.put("visibility", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.DOC_VALUES,
                Metadata.Property.STORED)
                .build());
        
        fields.put("thumbnailPath", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED)
                .build());
        
        fields.put("type", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.DOC_VALUES,
                Metadata.Property.STORED)
                .build());
        
        fields.put("kind", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.DOC_VALUES,
                Metadata.Property.STORED)
                .build());
        
        fields.put("suggestions", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED,
                Metadata.Property.INDEXED,
                Metadata.Property.TOKENIZED,
                Metadata.Property.MULTI_VALUED)
                .build());

        final FulltextIndexMetadataBuilder conferenceEventIdBuilder = new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
				Metadata.Property.INDEXED,
                Metadata.Property.MULTI_VALUED);
        // Indexed and multi-valued but not stored. The stored, tokenized counterpart is put next
        // under conferenceEventMetadata.
        fields.put("conferenceEventId", conferenceEventIdBuilder.build());

        final FulltextIndexMetadataBuilder conferenceEventIdMetadataBuilder = new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.INDEXED,
                Metadata.Property.STORED,
                Metadata.Property.MULTI_VALUED,
                Metadata.Property.DYNAMIC_SUFFIX,
                Metadata.Property.TOKENIZED);
        fields.put("conferenceEventMetadata", conferenceEventIdMetadataBuilder.build());
        
        fields.put("licensingPolicy", new FulltextIndexMetadataBuilder(
                Metadata.Type.TEXT,
                Metadata.Property.STORED)
                .build());
        
        // The only NUMBER field in the table, and it carries DOC_VALUES alone.
        fields.put("level_id", new FulltextIndexMetadataBuilder( 
                Metadata.Type.NUMBER, 
                Metadata.Property.DOC_VALUES)
       	  		.build());
		
		// LANGUAGE FIELDS:
		final String sortfieldName = IndexSchemaFactoryUtils.getSortField("name");
		// Both sort-field names come from IndexSchemaFactoryUtils.getSortField rather than
		// literals. Their highlight entries therefore follow whatever names that helper produces
		// for "name" and "description".
		final String sortfieldDescription = IndexSchemaFactoryUtils.getSortField("description");

        // Each name becomes a highlight entry. For example,
        // "ancestorName___bwmeta1.level.hierarchy_Journal_Journal" is stored under
        // "highlight___ancestorName___bwmeta1.level.hierarchy_Journal_Journal".
        addLanguageFields(fields,
                sortfieldName, sortfieldDescription,
				"ancestorName___bwmeta1.level.hierarchy_Journal_Journal",
				"ancestorName___bwmeta1.level.hierarchy_Book_Book",
				"ancestorName___bwmeta1.level.hierarchy_Book_Part"
                );
    }
    
    /**
     * Plain string concatenation with no checks: "name" gives "highlight___name", and a null
     * fieldName gives "highlight___null".
     */
    public static String getHighlightAnalyzerField(String fieldName) {
        return "highlight___" + fieldName;
    }
    /**
     * Each name gets a stored, unindexed text entry under its highlight name. Passing no names
     * adds nothing. A repeated name overwrites the same key with a newly built definition that has
     * the same flags.
     */
    private static void addLanguageFields(Map<String, Metadata> fields, String... fieldNames) {
        for(String fieldName : fieldNames) {
            fields.put(getHighlightAnalyzerField(fieldName), new FulltextIndexMetadataBuilder(
                    Metadata.Type.TEXT,
                    Metadata.Property.STORED)
                    .build());
        }
    }


    /**
     * Each call creates a new FulltextIndexSchemaImpl and sets its name before any fields are
     * added. indexFields is read but never changed, so repeated calls produce schemas with the
     * same field set.
     */
    @Override
    public FulltextIndexSchema buildSchema(String indexName) {
        FulltextIndexSchemaImpl schema = new FulltextIndexSchemaImpl();
        schema.setName(indexName);
        // Entries are handed over in the iteration order of the HashMap-backed view, which HashMap
        // does not define. addOrReplaceMetadata is given every Metadata instance held in
        // indexFields.
        for(Map.Entry<String, Metadata> indexField : indexFields.entrySet()) {
            schema.addOrReplaceMetadata(indexField.getKey(), indexField.getValue());
        }
        return schema;
    }
    
}
