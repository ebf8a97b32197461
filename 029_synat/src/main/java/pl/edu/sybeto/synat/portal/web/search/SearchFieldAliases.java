package pl.edu.sybeto.synat.portal.web.search;

/**
 * Constants class for sorting the elements in search results.
 */
public interface SearchFieldAliases {

    /**
     * Field names used as sort keys in search results.
     */
    public static final String SORT_TITLE = "sortTitle";

    public static final String SORT_DATE = "sortDate";

    public static final String ADD_DATE = "addDate";

    public static final String SORT_SUBJECT = "sortSubject";

    public static final String SEQUENCE_NUMBER = "sequenceNumber";
}
