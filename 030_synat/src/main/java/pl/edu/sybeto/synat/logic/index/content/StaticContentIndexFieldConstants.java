package pl.edu.sybeto.synat.logic.index.content;

/**
 * Field names in static content index.
 */
public interface StaticContentIndexFieldConstants {
    
    /**
     * Logical identifier.
     */
    public static final String FIELD_EXID = "id";
    
    /**
     * Title.
     */
    public static final String FIELD_TITLE = "title";
    
    /**
     * Text content.
     */
    public static final String FIELD_CONTENT = "content";
    
    /**
     * Type.
     */
    public static final String FIELD_TYPE = "type";
    
    /**
     * Tag name.
     */
    public static final String FIELD_TAG = "tag";
}
