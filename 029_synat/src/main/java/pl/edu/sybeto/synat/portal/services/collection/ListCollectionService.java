package pl.edu.sybeto.synat.portal.services.collection;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;

/**
 * Lists of collections shown on the portal's main pages and user profiles.
 */
public interface ListCollectionService {

	/**
	 * Lists hold at most maxResults collections.
	 */
	List<CollectionData> getMostPopularCollections(int maxResults);

	/**
	 * The result may differ from call to call.
	 */
	List<CollectionData> getRandomCollections(int maxResults);

	List<CollectionData> getRecentCollections(int maxResults);

	/** Collections of the current user. */
	List<CollectionData> getRecentUserCollections(int maxResults);

	/** Public collections of the current user. */
	List<CollectionData> getRecentUserPublicCollections(int maxResults);

	/** Public collections of the user of that id. */
	List<CollectionData> getRecentUserPublicCollections(int maxResults, String userId);
}
