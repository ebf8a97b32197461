/*
 * Declares the lists of people the people page shows: users and authors ranked by recency, by
 * counts or by observations. Every method takes a maxResults limit and returns search results,
 * each wrapped together with its thumbnail.
 */
package pl.edu.sybeto.synat.portal.services.people;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;

/**
 * Lists of users and authors shown on the people page.
 */
public interface ListPeopleService {

	List<ElementWithThumbnail<MetadataSearchResult>> getRecentUsers(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getMostUsersWithMostCollections(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getMostUsersWithMostPublications(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getMostObservedUsers(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getMostCreativeAuthors(int maxResults);

	List<ElementWithThumbnail<MetadataSearchResult>> getMostObservedAuthors(int maxResults);
}
