package pl.edu.sybeto.synat.logic.services.collection;

/**
 * What a collection holds a document as: a publication or another collection.
 */
public enum CollectionDocumentType {
    /**
     * getType() gives the lowercase name, not name(): PUBLICATION gives "publication".
     */
    PUBLICATION("publication"), COLLECTION("collection");

    private final String type;

    CollectionDocumentType(String type) {
        this.type = type;
    }

    /**
     * @return the object type name of the document (as the portal's views name it)
     */
    public String getType() {
        return type;
    }
}
