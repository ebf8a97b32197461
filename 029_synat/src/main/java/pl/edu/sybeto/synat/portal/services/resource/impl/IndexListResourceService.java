/*
 * Lists resources for the portal by building an AdvancedSearchRequest against the "resource"
 * scheme, running it through the portal search service and pairing each hit with its thumbnail.
 * The popular, recent, random and last-seen lists share baseResourceBuilder, which admits public
 * resources and, for a logged-in user, that user's own contributions; they differ only in
 * ordering. The user-specific lists filter on contributorUid instead. The result size is set as
 * the iPP property after build().
 */
package pl.edu.sybeto.synat.portal.services.resource.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.logic.index.FieldUtils;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.services.resource.ListResourceService;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;

/**
 * Implementation of ListResourceService acquiring resources data from index.
 *
 */
public class IndexListResourceService implements ListResourceService {

    private PortalSearchService portalSearchService;
    private UserBusinessService userBusinessService;
    private ThumbnailService thumbnailService;

    /**
     * Always adds the public-visibility expression. When a user profile exists, it also adds an
     * expression keyed "userId:visibility" that matches contributorUid, and registers
     * SearchOperator.OR under "visibility" to combine it with the public test. Anonymous callers
     * therefore get only the public filter.
     */
    private AdvancedSearchRequest.Builder baseResourceBuilder() {
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder()
                .addExpression("visibility", "eq", "visibility", ResourceVisibility.PUBLIC.getyVisibilityValue())
                .scheme("resource");
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            String userId = userProfile.getId();
            b.addExpression("userId:visibility", "eq", "contributorUid", userId)
                    .operator(SearchOperator.OR.name(), "visibility");
        }
        return b;
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getMostPopularResources(int maxResults) {
        AdvancedSearchRequest.Builder b = baseResourceBuilder();
        // TODO how to get most popular
        AdvancedSearchRequest searchRequest = b.orderBy("name").orderAscending(true).build();
        // maxResults is passed as a string property on the built request with no range check, so 0
        // or negative values reach the search unchanged.
        searchRequest.setProperty("iPP", String.valueOf(maxResults));

        MetadataSearchResults results = portalSearchService.search(searchRequest);
        return thumbnailService.enrichSearchResultsWithThumbnails(results.getResults());
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getRecentResources(int maxResults) {
        AdvancedSearchRequest.Builder b = baseResourceBuilder();
        // Ascending order on date_#_forSort puts the earliest dates first.
        AdvancedSearchRequest searchRequest = b.orderBy("date_#_forSort").orderAscending(true).build();
        searchRequest.setProperty("iPP", String.valueOf(maxResults));

        MetadataSearchResults results = portalSearchService.search(searchRequest);
        return thumbnailService.enrichSearchResultsWithThumbnails(results.getResults());
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getRandomResources(int maxResults) {
        AdvancedSearchRequest.Builder b = baseResourceBuilder();
        // No direction is set here; ordering relies on the random sort field named by FieldUtils.
        AdvancedSearchRequest searchRequest = b.orderBy(FieldUtils.getNameOfFieldRandom()).build();
        searchRequest.setProperty("iPP",String.valueOf(maxResults));

        MetadataSearchResults results = portalSearchService.search(searchRequest);
        return thumbnailService.enrichSearchResultsWithThumbnails(results.getResults());
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getRecentUserResources(int maxResults , boolean includingPrivate) {
        // Without a logged-in user this returns null rather than an empty list, so callers must
        // check for null.
        UserProfile up = userBusinessService.getCurrentUserProfile();
        if (up != null)
            return this.getRecentUserResources(maxResults, up.getId(),includingPrivate);
        else
            return null;
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getRecentUserResources(int maxResults, String id) {
        // Listing by an explicit user id always excludes non-public resources.
        return this.getRecentUserResources(maxResults, id, false);
    }

    /**
     * Filters on contributorUid equal to id instead of using the shared builder. The
     * public-visibility expression is added only when includingPrivate is false, so true returns
     * that user's resources of any visibility.
     */
    protected List<ElementWithThumbnail<MetadataSearchResult>> getRecentUserResources(int maxResults, String id, boolean includingPrivate) {
        AdvancedSearchRequest.Builder b = new AdvancedSearchRequest.Builder()
                .addExpression("contributorUid", "eq", "contributorUid", id)
                .orderBy("date_#_forSort").orderAscending(true).scheme("resource");
        if (!includingPrivate) {
            b = b.addExpression("visibility", "eq", "visibility", ResourceVisibility.PUBLIC.getyVisibilityValue());
        }
        AdvancedSearchRequest searchRequest = b.build();
        searchRequest.setProperty("iPP", String.valueOf(maxResults));

        MetadataSearchResults results = portalSearchService.search(searchRequest);
        return thumbnailService.enrichSearchResultsWithThumbnails(results.getResults());
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> getLastSeenResources(int maxResults) {
        AdvancedSearchRequest.Builder b = baseResourceBuilder();
        // ordered by date, the same way as recent resources
        AdvancedSearchRequest searchRequest = b.orderBy("date_#_forSort").orderAscending(true).build();
        searchRequest.setProperty("iPP", String.valueOf(maxResults));

        MetadataSearchResults results = portalSearchService.search(searchRequest);
        return thumbnailService.enrichSearchResultsWithThumbnails(results.getResults());
    }

    @Required
    public void setPortalSearchService(PortalSearchService portalSearchService) {
        this.portalSearchService = portalSearchService;
    }

    @Required
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Required
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }
}
