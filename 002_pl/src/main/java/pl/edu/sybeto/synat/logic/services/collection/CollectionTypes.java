package pl.edu.sybeto.synat.logic.services.collection;

/**
 * Kinds of collection: the special collections every user gets (e.g. "to be read") and ordinary
 * user collections.
 */
public enum CollectionTypes {

    /**
     * fromString and getCollectionName use these type names, not the constant names.
     */
    TO_BE_READ("to_be_read", true),
    USERCOLLECTION("userCollection", false);

    private final String typeName;
    private final boolean specialCollection;

    CollectionTypes(String typeName, boolean specialCollection) {
        this.typeName = typeName;
        this.specialCollection = specialCollection;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSpecialCollection() {
        return specialCollection;
    }

    /** The name of this special collection of the user, as SpecialCollectionType names it: "u1$to_be_read". */
    public String getCollectionName(String userId) {
        // A null userId gives "null$to_be_read" rather than an error.
        return userId + "$" + typeName;
    }

    /** The kind of the given type name, matched without regard to case. */
    public static CollectionTypes fromString(String typeName) {
        // A null or unknown name throws IllegalArgumentException rather than returning null.
        // "TO_BE_READ" matches to_be_read.
        for (CollectionTypes type : values()) {
            if (type.typeName.equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown collection type: " + typeName);
    }
}
