/*
 * Fills the collection lists of the portal pages. Most lists run an advanced search over the
 * collection index. The search is always limited to user collections, optionally also to one
 * contributor and to public visibility, and is ordered by a random field or by creation time; each
 * hit is then fetched from the collection service. The popular list instead walks the most
 * observed collection ids. Both paths keep only the collections the service returns, so a list can
 * be shorter than maxResults.
 */
package pl.edu.sybeto.synat.portal.services.collection.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.index.FieldUtils;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.services.collection.ListCollectionService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.statistics.IndexLookup;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * Lists user collections found in the collection index, read from the collection service; the
 * popular ones are the most observed public collections.
 */
public class IndexListCollectionService implements ListCollectionService {

	/**
	 * The recent lists sort descending on this index field, so the newest collection comes first.
	 */
	private static final String CREATION_ORDER = "date___creationTimestamp";

	private PortalSearchService portalSearchService;

	private CollectionService collectionService;

	private UserBusinessService userBusinessService;

	private ObservationService observationService;

	@Override
	public List<CollectionData> getMostPopularCollections(int maxResults) {
		List<CollectionData> collections = new ArrayList<>();
		for (String id : IndexLookup.mostObserved(observationService, ObservationObjectType.COLLECTION)) {
			// The size is checked before fetching, so no fetch is made once the list is full, and
			// maxResults 0 gives an empty list without any fetch.
			if (collections.size() >= maxResults) {
				break;
			}
			CollectionData collection = collectionService.fetchCollection(id);
			// Missing and non-public collections are skipped and not counted. Example: ids a, b, c
			// with b private and maxResults 2 give a and c.
			if (collection != null && collection.getVisibility() == CollectionVisibility.PUBLIC) {
				collections.add(collection);
			}
		}
		return collections;
	}

	@Override
	public List<CollectionData> getRandomCollections(int maxResults) {
		return search(builder(null, true).orderBy(FieldUtils.getNameOfFieldRandom()).orderAscending(true), maxResults);
	}

	@Override
	public List<CollectionData> getRecentCollections(int maxResults) {
		return search(builder(null, true).orderBy(CREATION_ORDER).orderAscending(false), maxResults);
	}

	@Override
	public List<CollectionData> getRecentUserCollections(int maxResults) {
		UserProfile user = userBusinessService.getCurrentUserProfile();
		// Without a current user profile no search runs and an empty list comes back. publicOnly
		// is false, so the user's non-public collections are included.
		return user == null ? new ArrayList<CollectionData>() : search(builder(user.getId(), false).orderBy(CREATION_ORDER).orderAscending(false), maxResults);
	}

	@Override
	public List<CollectionData> getRecentUserPublicCollections(int maxResults) {
		UserProfile user = userBusinessService.getCurrentUserProfile();
		// The same rule for a missing profile applies, and then the search runs for that user's
		// id.
		return user == null ? new ArrayList<CollectionData>() : getRecentUserPublicCollections(maxResults, user.getId());
	}

	@Override
	public List<CollectionData> getRecentUserPublicCollections(int maxResults, String userId) {
		return search(builder(userId, true).orderBy(CREATION_ORDER).orderAscending(false), maxResults);
	}

	private AdvancedSearchRequest.Builder builder(String userId, boolean publicOnly) {
		AdvancedSearchRequest.Builder builder = new AdvancedSearchRequest.Builder().scheme(SearchTypes.COLLECTION)
				.addExpression("type", AdvancedSearchRequest.OPERATOR_EQUALS, "type", CollectionTypes.USERCOLLECTION.getTypeName());
		// A null userId leaves out the contributor filter, so the search covers every contributor.
		if (userId != null) {
			builder.addExpression("contributorUid", AdvancedSearchRequest.OPERATOR_EQUALS, "contributorUid", userId);
		}
		if (publicOnly) {
			builder.addExpression("visibility", AdvancedSearchRequest.OPERATOR_EQUALS, "visibility", CollectionVisibility.PUBLIC.getyVisibilityValue());
		}
		return builder;
	}

	private List<CollectionData> search(AdvancedSearchRequest.Builder builder, int maxResults) {
		AdvancedSearchRequest request = builder.build();
		// Both properties are set on the built request; maxResults goes in as its decimal string.
		request.setProperty("cP", "1");
		request.setProperty("iPP", String.valueOf(maxResults));
		List<CollectionData> collections = new ArrayList<>();
		List<MetadataSearchResult> results = portalSearchService.search(request).getResults();
		// Null results give an empty list.
		if (results != null) {
			for (MetadataSearchResult result : results) {
				// Hits without an id, and ids the collection service does not return, are dropped.
				CollectionData collection = result.getId() == null ? null : collectionService.fetchCollection(result.getId().getRawData());
				if (collection != null) {
					collections.add(collection);
				}
			}
		}
		return collections;
	}

	@Required
	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Required
	public void setCollectionService(CollectionService collectionService) {
		this.collectionService = collectionService;
	}

	@Required
	public void setUserBusinessService(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	@Required
	public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}
}
