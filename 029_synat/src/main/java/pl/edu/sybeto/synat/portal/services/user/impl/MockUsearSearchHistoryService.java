/*
 * Keeps each user's query history in an in-memory map, appending entries in call order and
 * returning the stored list on fetch. Nothing is persisted, and the plain HashMap has no
 * synchronization.
 */
package pl.edu.sybeto.synat.portal.services.user.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.user.UsearSearchHistoryService;

public class MockUsearSearchHistoryService implements UsearSearchHistoryService{

	/**
	 * Lookups rely on UserProfile's equals and hashCode, so two equal profiles share one history.
	 */
	Map<UserProfile, List<PortalQueryHistory>> userHistory=new HashMap<UserProfile, List<PortalQueryHistory>>();
	
	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.portal.services.user.UsearSearchHistoryService#storeUserQueryHistory(pl.edu.sybeto.synat.portal.model.user.UserProfile, pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory)
	 */
	@Override
	public void storeUserQueryHistory(UserProfile user, PortalQueryHistory queryDescription) {
		// The first store for a user creates that user's list; later stores append, so repeated
		// queries are kept as duplicates.
		if (userHistory.containsKey(user)) {
			userHistory.get(user).add(queryDescription);
		} else {
			List<PortalQueryHistory> list = new ArrayList<PortalQueryHistory>();
			list.add(queryDescription);
			userHistory.put(user, list);
		}
	}

	/* (non-Javadoc)
	 * @see pl.edu.sybeto.synat.portal.services.user.UsearSearchHistoryService#fetchUserQueryHistory(pl.edu.sybeto.synat.portal.model.user.UserProfile)
	 */
	@Override
	public List<PortalQueryHistory> fetchUserQueryHistory(UserProfile user) {
		// Returns null for a user with nothing stored, and returns the live list, so a caller that
		// changes it changes the stored history.
		return userHistory.get(user);
	}

}
