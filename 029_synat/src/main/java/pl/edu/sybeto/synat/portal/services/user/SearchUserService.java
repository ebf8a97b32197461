package pl.edu.sybeto.synat.portal.services.user;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;

/**
 * Searches portal users by a query.
 */
public interface SearchUserService {

	/**
	 * @param page number of the result page, from 1
	 */
	MetadataSearchResults searchUsers(String query, int page, int maxResults);
}
