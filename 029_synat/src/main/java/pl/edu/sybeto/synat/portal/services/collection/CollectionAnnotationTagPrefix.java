/*
 * Shared string constants: prefixes that are joined to a document id or user id to form annotation
 * tags, and the three role tags that mark how a user belongs to a collection.
 */
package pl.edu.sybeto.synat.portal.services.collection;

public interface CollectionAnnotationTagPrefix {
    
    /* attached element types */
    static final String DOCUMENT_ID = "documentid:";
    
    /* ids */
    static final String USER_ID = "userid:";
    
    /* annotation tags */
    static final String COLLECTION_AUTHOR_TYPE = "collectionAuthor";
    static final String COLLECTION_REDACTORS_TYPE = "collectionRedactors";
    static final String COLLECTION_OBSERVERS_TYPE = "collectionObservers";
}
