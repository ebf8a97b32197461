package pl.edu.sybeto.synat.portal.services.discussion;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;

/**
 * Lists of discussion groups and threads shown on the portal's main pages.
 */
public interface ListDiscussionService {

	/**
	 * Group lists carry thumbnails. The thread lists below are plain search results.
	 */
	List<ElementWithThumbnail<MetadataSearchResult>> getLastSeenGroups(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getLastAddedGroups(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getMostObservedGroups(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getRandomGroups(int maxResults);

	/**
	 * maxResults bounds the length of each list.
	 */
	List<MetadataSearchResult> getLastSeenDiscussions(int maxResults);

	List<MetadataSearchResult> getLastAddedDiscussions(int maxResults);

	List<MetadataSearchResult> getRandomDiscussions(int maxResults);

	/** Groups of the current user. */
	List<ElementWithThumbnail<MetadataSearchResult>> getLastAddedUserGroups(int maxResults);

	/** Threads of the current user. */
	List<MetadataSearchResult> getLastAddedUserDiscussions(int maxResults);
}
