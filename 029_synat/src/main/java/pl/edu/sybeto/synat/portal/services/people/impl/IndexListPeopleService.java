/*
 * Builds the people-page lists from the people search index. Four lists are one descending search
 * restricted by role. The two observed lists take the ids ranked by IndexLookup.mostObserved and
 * look each one up with the same role restriction. Both paths hand what they collect to the
 * thumbnail service, so all three injected services must be set before any list is asked for.
 */
package pl.edu.sybeto.synat.portal.services.people.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.index.people.PeopleIndexFieldConstants;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.observation.ObservationService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.people.ListPeopleService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.statistics.IndexLookup;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * Users (role USER) and authors (role PERSON) of the people index; the observed ones are the
 * people of the role among the objects of the person observations (type USER), most observed first.
 */
public class IndexListPeopleService implements ListPeopleService {

	private PortalSearchService portalSearchService;

	private ObservationService observationService;

	private ThumbnailService thumbnailService;

	@Override
	public List<ElementWithThumbnail<MetadataSearchResult>> getRecentUsers(int maxResults) {
		// A descending sort on the creation timestamp puts the newest users first.
		return search(PersonPortalRole.USER, "creationTimestamp", maxResults);
	}

	@Override
	public List<ElementWithThumbnail<MetadataSearchResult>> getMostUsersWithMostCollections(int maxResults) {
		return search(PersonPortalRole.USER, PeopleIndexFieldConstants.FIELD_COLLECTION_COUNT, maxResults);
	}

	@Override
	public List<ElementWithThumbnail<MetadataSearchResult>> getMostUsersWithMostPublications(int maxResults) {
		return search(PersonPortalRole.USER, PeopleIndexFieldConstants.FIELD_DOCUMENT_COUNT, maxResults);
	}

	@Override
	public List<ElementWithThumbnail<MetadataSearchResult>> getMostObservedUsers(int maxResults) {
		return mostObserved(PersonPortalRole.USER, maxResults);
	}

	@Override
	public List<ElementWithThumbnail<MetadataSearchResult>> getMostCreativeAuthors(int maxResults) {
		return search(PersonPortalRole.PERSON, PeopleIndexFieldConstants.FIELD_DOCUMENT_COUNT, maxResults);
	}

	@Override
	public List<ElementWithThumbnail<MetadataSearchResult>> getMostObservedAuthors(int maxResults) {
		return mostObserved(PersonPortalRole.PERSON, maxResults);
	}

	/**
	 * Every query is the PERSON scheme plus one equals expression on the role field, holding the
	 * enum's name, e.g. USER.
	 */
	private AdvancedSearchRequest.Builder roleRequest(PersonPortalRole role) {
		return new AdvancedSearchRequest.Builder().scheme(SearchTypes.PERSON)
				.addExpression("userType", AdvancedSearchRequest.OPERATOR_EQUALS, PeopleIndexFieldConstants.FIELD_ROLE, role.name());
	}

	/** The people of the role, the greatest values of the field first. */
	private List<ElementWithThumbnail<MetadataSearchResult>> search(PersonPortalRole role, String order, int maxResults) {
		// orderAscending(false) sorts descending, so the greatest counts come first.
		AdvancedSearchRequest request = roleRequest(role).orderBy(order).orderAscending(false).build();
		// Page 1 with maxResults items per page keeps only the top hits; e.g. maxResults 5 sets
		// iPP to "5".
		request.setProperty("cP", "1");
		request.setProperty("iPP", String.valueOf(maxResults));
		List<MetadataSearchResult> results = portalSearchService.search(request).getResults();
		// A null result list becomes an empty one, so the thumbnail service always gets a list.
		return thumbnailService.enrichSearchResultsWithThumbnails(results == null ? new ArrayList<MetadataSearchResult>() : results);
	}

	/**
	 * Keeps at most maxResults people, in ranking order; with maxResults 0 or less the loop stops
	 * at the first id and the list is empty.
	 */
	private List<ElementWithThumbnail<MetadataSearchResult>> mostObserved(PersonPortalRole role, int maxResults) {
		List<MetadataSearchResult> people = new ArrayList<>();
		// The ranking is always of USER observation objects, whichever role is asked for; the role
		// filter lives in the lookup request.
		for (String id : IndexLookup.mostObserved(observationService, ObservationObjectType.USER)) {
			if (people.size() >= maxResults) {
				break;
			}
			// Ids whose lookup yields null are skipped without counting, so the list can be
			// shorter than maxResults.
			MetadataSearchResult person = IndexLookup.fetchById(portalSearchService, roleRequest(role), id);
			if (person != null) {
				people.add(person);
			}
		}
		return thumbnailService.enrichSearchResultsWithThumbnails(people);
	}

	/**
	 * The list methods dereference these fields without null checks.
	 */
	@Required
	public void setPortalSearchService(PortalSearchService portalSearchService) {
		this.portalSearchService = portalSearchService;
	}

	@Required
	public void setObservationService(ObservationService observationService) {
		this.observationService = observationService;
	}

	@Required
	public void setThumbnailService(ThumbnailService thumbnailService) {
		this.thumbnailService = thumbnailService;
	}
}
