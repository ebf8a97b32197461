package pl.edu.sybeto.synat.portal.services.resource;

import java.util.List;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;

/**
 * Service used to list resources in given categories. Wherever possible result is limited by max results number.
 *
 */
public interface ListResourceService {

    /**
     * Get recently most popular resources (publications, data, institutions)
     *
     * @param maxResults max number of results
     * @return list of most popular resources
     */
    public List<ElementWithThumbnail<MetadataSearchResult>> getMostPopularResources(int maxResults);

    /**
     * Get recently published resources (publications, data, institutions)
     *
     * @param maxResults max number of results
     * @return list of recent resources
     */
    public List<ElementWithThumbnail<MetadataSearchResult>> getRecentResources(int maxResults);

    /**
     * Get random resources (publications, data, institutions)
     *
     * @param maxResults max number of results
     * @return list of random resources
     */
    public List<ElementWithThumbnail<MetadataSearchResult>> getRandomResources(int maxResults);

    /**
     * Get recently uploaded resources by current logged in user (publications, data, institutions)
     *
     * @param maxResults     max number of results
     * @param includingPrivate if number of resources should include private resources
     * @return list of user recent resources
     */
    public List<ElementWithThumbnail<MetadataSearchResult>> getRecentUserResources(int maxResults, boolean includingPrivate);

    /**
     * Get recently uploaded resources by user given by id (publications, data, institutions)
     *
     * @param maxResults max number of results
     * @param id         user id
     * @return list of user recent resources
     */
    public List<ElementWithThumbnail<MetadataSearchResult>> getRecentUserResources(int maxResults, String id);

    /**
     * Get resources (publications, data, institutions) lastly seen by the user.
     *
     * @param maxResults max number of results
     * @return list of last seen resources
     */
    public List<ElementWithThumbnail<MetadataSearchResult>> getLastSeenResources(int maxResults);
}
