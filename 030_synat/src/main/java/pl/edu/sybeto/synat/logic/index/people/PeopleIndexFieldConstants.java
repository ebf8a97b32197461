package pl.edu.sybeto.synat.logic.index.people;

/**
 * Field names for people index
 * 
 */
public interface PeopleIndexFieldConstants {

    /** field containing name */
    public static final String FIELD_MAIN_NAME = "mainName";

    /** field containing collection count */
    public static final String FIELD_COLLECTION_COUNT = "collectionCount";

    /** field containing document count */
    public static final String FIELD_DOCUMENT_COUNT = "documentCount";

    /** field containing role */
    public static final String FIELD_ROLE = "role";

    /** field containing names */
    public static final String FIELD_NAME = "name";

    /** field containing email */
    public static final String FIELD_EMIAL = "email";

}
