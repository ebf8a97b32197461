/*
 * Contract for recording a user's past search queries and reading them back, keyed by user
 * profile.
 */
package pl.edu.sybeto.synat.portal.services.user;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.search.PortalQueryHistory;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;

public interface UsearSearchHistoryService {

	public void storeUserQueryHistory(UserProfile user, PortalQueryHistory queryDescription); 
	
	public List<PortalQueryHistory> fetchUserQueryHistory(UserProfile user);
}
