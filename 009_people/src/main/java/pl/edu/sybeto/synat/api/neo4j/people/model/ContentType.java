package pl.edu.sybeto.synat.api.neo4j.people.model;

/**
 * Kind of content people contribute to.
 */
public enum ContentType {
    /**
     * Renaming a type name stops matching the entries already stored under the old name.
     */
    PUBLICATION("publication"), COLLECTION("collection");

    private final String typeName;

    ContentType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * @return the name the type is stored under in the index
     */
    public String getTypeName() {
        return typeName;
    }
}
