package pl.edu.sybeto.synat.logic.services.searchhistory.dao;

import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryItem;

/**
 * The class represents DB SearchHistoryItem.
 *
 */
public class DBSearchHistoryItem extends SearchHistoryItem {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -3720284960368475894L;

    /**
     * A SearchHistoryItem state.
     */
    private SearchHistoryItemState state;

    /**
     * Sets the state of a SearchHistoryItem in DB.
     * 
     * @param state
     *            the DB SearchHistoryItem state
     */
    public void setState(SearchHistoryItemState state) {
        // The state stays null until set. The DAO filters on ACTIVE, so rows without that state
        // are invisible to finds, counts and deletes.
        this.state = state;
    }

    /**
     * Gets the state of a SearchHistoryItem in DB.
     * 
     * @return state the DB SearchHistoryItem state
     */
    public SearchHistoryItemState getState() {
        return state;
    }
}
