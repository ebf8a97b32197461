/*
 * Defines per-user special collections; getCollectionName joins the user id and the type name with
 * "$", so "u1" gives "u1$to_be_read", and fromString upper-cases its input before valueOf.
 */
package pl.edu.sybeto.synat.logic.model.general;

public enum SpecialCollectionType {

    TO_BE_READ("to_be_read");

    private String typeName;

    SpecialCollectionType(String typeName) {
        this.typeName = typeName;
    }


    public String getTypeName() {
        return typeName;
    }

    public static SpecialCollectionType fromString(String typeName) {
        return valueOf(typeName.toUpperCase());
    }

    public String getCollectionName(String userId) {
        return userId + "$" + getTypeName();
    }
}
