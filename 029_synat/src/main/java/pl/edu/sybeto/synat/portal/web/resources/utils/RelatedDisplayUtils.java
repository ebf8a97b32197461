/*
 * Gives the detail pages the elements related to an element. It finds the collections holding the
 * element, chosen by whether a user is signed in, then sorts them and adds thumbnail URLs. It
 * pages citing and similar resources from two relation services that share one type, and it runs
 * an index search whose count shows whether anything sits below the element. The injected services
 * are the only shared state, and each method uses them without null checks, so every setter must
 * have run first.
 */
package pl.edu.sybeto.synat.portal.web.resources.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionWithDocumentData;
import pl.edu.sybeto.synat.logic.model.search.GenericSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.search.sort.CollectionDataSortStrategy;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.services.thumbnail.ThumbnailService;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;
import pl.edu.sybeto.synat.portal.web.resources.relations.ResourceRelationsService;

/**
 * What the detail pages show about the elements related to an element: the collections holding
 * it, the resources citing it or similar to it, and whether it has descendants.
 */
public class RelatedDisplayUtils {

    private CollectionService collectionService;

    private UserBusinessService userBusinessService;

    private ThumbnailService thumbnailService;

    private PortalSearchService portalSearchService;

    /**
     * Holds the same service type as similaritiesService; only the setter that injects an instance
     * decides whether it yields citations or similarities.
     */
    private ResourceRelationsService citationsService;

    private ResourceRelationsService similaritiesService;

    /**
     * @return the collections holding the element that the current user may browse, in the order of
     *         the strategy
     */
    public List<ElementWithThumbnail<CollectionWithDocumentData>> prepareCollectionContainingElement(String elementId,
            CollectionDataSortStrategy sortStrategy) {
        // A null profile is treated as an anonymous visitor, who gets public collections only; a
        // signed-in user gets the collections their id may browse.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        List<CollectionWithDocumentData> collections = userProfile == null ? collectionService.listPublicCollectionsWithElement(elementId)
                : collectionService.listBrowsableCollectionsWithElement(elementId, userProfile.getId());
        // Collections.sort works in place, so the result is copied first: the service's list stays
        // unchanged, and sorting works even if that list cannot be modified.
        collections = new ArrayList<CollectionWithDocumentData>(collections);
        // Without a strategy or a category, the collections keep the order the service returned
        // them in.
        if (sortStrategy != null && sortStrategy.getSortCategory() != null) {
            Comparator<CollectionData> comparator = comparator(sortStrategy);
            // Only DESCENDING reverses the comparator; any other direction, null included, sorts
            // ascending.
            Collections.sort(collections, sortStrategy.getSortDirection() == SortOrder.Direction.DESCENDING ? comparator.reversed() : comparator);
        }
        return thumbnailService.enrichWithThumbnailUrl(collections);
    }

    /** @return the order of the strategy's category (ascending); the name order by default */
    public static Comparator<CollectionData> comparator(CollectionDataSortStrategy sortStrategy) {
        // Switching on a null category throws NullPointerException, so callers must check
        // getSortCategory first, as prepareCollectionContainingElement does.
        switch (sortStrategy.getSortCategory()) {
        case CREATION:
            // ObjectUtils.compare ranks null below any value, so in ascending order collections
            // without a timestamp come first.
            return (a, b) -> ObjectUtils.compare(a.getCreationTimestamp(), b.getCreationTimestamp());
        case MODIFY:
            return (a, b) -> ObjectUtils.compare(a.getModifyTimestamp(), b.getModifyTimestamp());
        case AUTHOR:
            // A collection without an owner surname compares as "", so in ascending order it sorts
            // before every named owner.
            return (a, b) -> ownerName(a).compareToIgnoreCase(ownerName(b));
        default:
            // String.valueOf turns a null name into the text "null", which is then sorted like any
            // other name, between "nu" and "nz".
            return (a, b) -> String.valueOf(a.getPlainTextName()).compareToIgnoreCase(String.valueOf(b.getPlainTextName()));
        }
    }

    private static String ownerName(CollectionData collection) {
        // Only the first listed user counts as the owner; a null or empty user list, or a null
        // surname, gives "".
        return collection.getUsers() == null || collection.getUsers().isEmpty() || collection.getUsers().get(0).getSurname() == null ? ""
                : collection.getUsers().get(0).getSurname().toString();
    }

    public GenericSearchResults<ElementWithThumbnail<MetadataSearchResult>> fetchCitations(String elementId, int page, int itemsPerPage) {
        return withThumbnails(citationsService.fetchRelated(elementId, page, itemsPerPage));
    }

    public GenericSearchResults<ElementWithThumbnail<MetadataSearchResult>> fetchSimilarities(String elementId, int page, int itemsPerPage) {
        return withThumbnails(similaritiesService.fetchRelated(elementId, page, itemsPerPage));
    }

    /**
     * Both relation fetches end here. The thumbnails wrap only the items of the current page,
     * while getCount is passed on unchanged so the pager can still work out the total.
     */
    private GenericSearchResults<ElementWithThumbnail<MetadataSearchResult>> withThumbnails(MetadataSearchResults results) {
        // A null result list becomes an empty one, so the thumbnail service never gets null and
        // the page shows no items.
        List<MetadataSearchResult> found = results.getResults() == null ? new ArrayList<MetadataSearchResult>() : results.getResults();
        return new GenericSearchResults<ElementWithThumbnail<MetadataSearchResult>>(thumbnailService.enrichSearchResultsWithThumbnails(found),
                results.getCount());
    }

    /**
     * @param level the hierarchy level of the element
     * @return whether some indexed resource has the element as its ancestor at that level
     */
    public boolean verifyIfIsSomeoneAncestor(String elementId, String level) {
        // Searches resources whose ancestor at the given level has the element's id. For a journal
        // level, for example, any article under that journal gives a count above zero.
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchTypes.RESOURCE)
                .addExpression("ancestor", AdvancedSearchRequest.OPERATOR_EQUALS, level, elementId).build();
        searchRequest.setProperty("cP", "1");
        searchRequest.setProperty("iPP", "1");
        // Only the total count is read; the returned items are not used.
        return portalSearchService.search(searchRequest).getCount() > 0;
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
    public void setThumbnailService(ThumbnailService thumbnailService) {
        this.thumbnailService = thumbnailService;
    }

    @Required
    public void setPortalSearchService(PortalSearchService portalSearchService) {
        this.portalSearchService = portalSearchService;
    }

    @Required
    public void setCitationsService(ResourceRelationsService citationsService) {
        this.citationsService = citationsService;
    }

    @Required
    public void setSimilaritiesService(ResourceRelationsService similaritiesService) {
        this.similaritiesService = similaritiesService;
    }
}
