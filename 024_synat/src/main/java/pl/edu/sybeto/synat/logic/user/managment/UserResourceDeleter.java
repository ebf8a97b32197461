package pl.edu.sybeto.synat.logic.user.managment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.logic.services.publishing.ResourceDeleter;

/** Removes the resources a user is bound to when the user's account is deleted. */
public class UserResourceDeleter {
	private UserIndexResourceSearcher searcher;
	private ResourceDeleter resourceDeleter;

	public UserIndexResourceSearcher getSearcher() {
		return searcher;
	}

	public void setSearcher(UserIndexResourceSearcher searcher) {
		this.searcher = searcher;
	}

	public ResourceDeleter getResourceDeleter() {
		return resourceDeleter;
	}

	public void setResourceDeleter(ResourceDeleter resourceDeleter) {
		this.resourceDeleter = resourceDeleter;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(UserResourceDeleter.class);

	/** Removes every resource the searcher finds for the user; returns how many were removed. */
	public int deleteUserResources(String userId) {
		int removed = 0;
		// One search only, so a call removes at most the searcher's maxResults resources; more
		// need another call.
		for (FulltextSearchResult result : searcher.getResources(userId).getResults()) {
			LOGGER.debug("Removing resource {} of user {}", result.getDocId(), userId);
			// Removal runs one by one; an exception stops the loop with the earlier resources
			// already removed and the count not returned.
			resourceDeleter.removeElement(result.getDocId());
			removed++;
		}
		return removed;
	}
}
