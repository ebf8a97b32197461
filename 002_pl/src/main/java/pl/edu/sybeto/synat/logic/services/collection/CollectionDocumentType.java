package pl.edu.sybeto.synat.logic.services.collection;

/**
 * What a collection holds a document as: a publication or another collection.
 */
public enum CollectionDocumentType {
    PUBLICATION, COLLECTION
}
