package pl.edu.sybeto.synat.logic.services.searchhistory.dao;

/**
 * Possible search history states of the search history item.
 * 
 *
 */
public enum SearchHistoryItemState {
	/**
	 * DELETED items stay stored, but DAO finds and counts match only ACTIVE.
	 */
	ACTIVE,
	DELETED
}
