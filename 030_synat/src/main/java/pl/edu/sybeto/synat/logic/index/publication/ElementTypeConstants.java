package pl.edu.sybeto.synat.logic.index.publication;

/**
 * Entity types.
 * 
 */
public enum ElementTypeConstants {

    /** Journal. */
    JOURNAL,

    /** Resource. */
    RESOURCE,

    /** Article. */
    ARTICLE,

    /** Book. */
    BOOK,

    /** Element. */
    ELEMENT,

    /** Collection. */
    COLLECTION;

}
