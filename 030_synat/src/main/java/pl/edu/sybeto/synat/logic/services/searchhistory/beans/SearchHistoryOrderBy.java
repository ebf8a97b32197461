/*
 * Keys by which search history results can be ordered.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory.beans;

public enum SearchHistoryOrderBy {
    
    DATE, SEARCH_AREA, QUERY;

}
