package pl.edu.sybeto.synat.common.ui.search;

/**
 * Simple interface containing several constants usefull during handling of search responses and requests.
 */
public interface SearchRequestProperties {

    /** Items per page */
    public static final String ITEMS_PER_PAGE = "iPP";

    /** Current page */
    public static final String CURRENT_PAGE = "cP";

    /** Save search history */
    public static final String SAVE_SEARCH_HISTORY = "ssh";

    /** Force facet disabled */
    public static final String FORCE_FACET_DISABLED = "ffd";

    /** Search history disabled value */
    public static final String SEARCH_HISTORY_DISABLED_VALUE = "0";
}
