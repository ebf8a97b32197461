/*
 * Service contract for storing, reading, updating and removing saved search history items. Fetches
 * by criteria return a countable result, while counts and removals take restrictions only.
 * SERVICE_VERSION and SERVICE_TYPE identify the service.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryCriteria;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryItem;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryRestrictions;

public interface SearchHistoryService extends Service {
    String SERVICE_VERSION = "1.0.0";
    String SERVICE_TYPE = "search-history-service";

    CountableResult<SearchHistoryItem> fetchSearchHistory(SearchHistoryCriteria criteria);

    /**
     * Counts with restrictions only, with no ordering or paging.
     */
    Long fetchSearchHistoryCount(SearchHistoryRestrictions restrictions);

    SearchHistoryItem store(SearchHistoryItem item);

    SearchHistoryItem updateSearchHistory(SearchHistoryItem item);

    void removeSearchHistory(SearchHistoryRestrictions restrictions);
}
