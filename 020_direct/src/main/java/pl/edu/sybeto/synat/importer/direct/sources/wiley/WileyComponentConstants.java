/*
 * Holds the string values used when building YElement objects from Wiley content: component types,
 * product metadata levels, identifier kinds, numbering kinds, a content link prefix, and the
 * schema and element identifier prefixes.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley;

/**
 * Constants used in creating {@link YElement} for wiley content
 * 
 */
public interface WileyComponentConstants {

    /**
     * These are the two component type values; the extractor factory registers one converter for
     * each of them.
     */
    public static final String SERIAL_ARTICLE           = "serialArticle";

    public static final String BOOK_CHAPTER             = "bookChapter";

    public static final String PMETA_PRODUCT            = "product";

    public static final String PMETA_PART               = "part";

    public static final String PMETA_UNIT               = "unit";

    public static final String PMETA_SERIES             = "series";

    /**
     * These name the kind of an ISSN or ISBN identifier, such as the electronic, online or print
     * form.
     */
    public static final String ISSN_ELECTRONIC          = "electronic";

    public static final String ISSBN_ONLINE             = "online";

    public static final String ISSBN_PRINT              = "print";

    /**
     * These are the numbering kinds for volume, issue, supplement, first and last page, and the
     * main number.
     */
    public static final String NUMBERING_VOLUME         = "journalVolume";

    public static final String NUMBERING_ISSUE          = "journalIssue";

    public static final String NUMBERING_SUPPLEMENT     = "supplement";

    public static final String NUMBERING_PAGE_FIRST     = "pageFirst";

    public static final String NUMBERING_PAGE_LAST      = "pageLast";

    public static final String NUMBERING_MAIN           = "main";

    /**
     * This prefix marks a content link as a file location, in the form of a file: URL.
     */
    public static final String CONENT_LINK_PREFIX       = "file:";

    /** metadata schema identifier */
    public static final String WILEY_SCHEMA_ID          = "wiley";

    /** attribute key of a family name prefix */
    public static final String WILEY_ATT_FAMILY_NAME_PREFIX = "prefix";

    /** prefix of the wiley element identifiers */
    public static final String EXT_WILEY_PREFIX_ELEMENT = "bwmeta1.element.wiley-";
}
