package pl.edu.sybeto.synat.portal.services.search;

import java.util.List;

import pl.edu.sybeto.synat.portal.model.search.PortalSearchFollowup;

/**
 * Keeps the search phrases users typed and the results they followed from a search.
 */
public interface PortalSearchQueryRepositoryService {

	/**
	 * Stores one phrase as typed. The list methods read stored phrases back.
	 */
	void storeQuery(String portalSearchQuery);

	/** Records that the result at followup was opened from the search page referer. */
	void storeFollowup(String referer, String followup);

	List<PortalSearchFollowup> listFollowups();

	List<String> listQuery();

	List<String> listMostPopularQuery();

	List<String> listMostRecentQuery();
}
