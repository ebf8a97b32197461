package pl.edu.sybeto.synat.logic.services.searchhistory.dao;

import java.util.List;

import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryCriteria;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryRestrictions;

/**
 * SearchHistoryItem DB interface.
 *
 */
public interface SearchHistoryItemDAO {

    /**
     * Finds SearchHistoryItem in DB according to the given search criteria.
     * 
     * @param criteria
     *            search criteria to retrieve search history items
     * @return search history items in form of a list
     */
    List<DBSearchHistoryItem> findSearchHistoryItems(SearchHistoryCriteria criteria);

    /**
     * Counts SearchHistoryItem in DB according to the given search restriction.
     * 
     * @param restrictions
     *            search restrictions to count search history items
     * @return number of found search history items
     */
    Long countSearchHistoryItems(SearchHistoryRestrictions restrictions);

    /**
     * Deletes SearchHistoryItem in DB according to the given search restrictions.
     * 
     * @param restrictions
     *            search restrictions to delete search history items
     * @return integer number of deleted elements
     */
    Integer deleteSearchHistoryItems(SearchHistoryRestrictions restrictions);

    /**
     * Saves the search history item.
     * 
     * @param searchHistoryItem
     *            an item to save
     */
    void saveSearchHistoryItem(DBSearchHistoryItem searchHistoryItem);

    /**
     * Gets the search history item according to a given id and version.
     * 
     * @param id
     *            an id of the search history item
     * @param version
     *            a version of the search history item
     * @return search history item
     */
    DBSearchHistoryItem getSearchHistoryItem(Long id, Integer version);
}
