/*
 * Contract for storing, listing, counting and removing the queries a user ran, kept per user id.
 * Listing comes unpaged, or as a sorted window given by a start index and a count.
 */
package pl.edu.sybeto.synat.portal.services.user;

import java.util.Date;
import java.util.List;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.search.sort.SearchHistorySortStrategy;

/**
 * Keeps the queries that users ran.
 */
public interface UserSearchHistoryService {

	/**
	 * Adds one query to the history of the user.
	 */
	void storeUserQueryHistory(String userId, PortalQueryHistory portalQueryHistory);

	List<PortalQueryHistory> fetchUserQueryHistory(String userId);

	/**
	 * Sorts the user's history by the strategy and returns count entries starting at fromIndex,
	 * together with a total in the CountableResult.
	 */
	CountableResult<PortalQueryHistory> fetchUserQueryHistory(String userId, SearchHistorySortStrategy sortStrategy, int fromIndex, int count);

	/**
	 * @param since null for no date restriction
	 * @param area null for all search areas
	 */
	CountableResult<PortalQueryHistory> fetchUserQueryHistory(Date since, String area, String userId, SearchHistorySortStrategy sortStrategy, int fromIndex,
			int count);

	/**
	 * Removes the single query with that id from that user's history only.
	 */
	void removeUserQueryHistory(String userId, String queryId);

	void removeAllUserQueryHistory(String userId);

	/**
	 * Total number of stored queries of the user, unfiltered.
	 */
	int getUserQueryHistoryCount(String userId);

	/**
	 * Count with the same date and area restrictions as the filtered fetch.
	 */
	int getUserQueryHistoryCount(String userId, Date since, String area);
}
