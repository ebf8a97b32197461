package pl.edu.sybeto.synat.portal.web.resources;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResultsImpl;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * Finds resources of given ids in the index.
 */
public class ResourceSearchUtil {

    private PortalSearchService portalSearchService;

    /**
     * @param ids ids of the resources of one page
     * @param totalCount the number of all resources the page belongs to, given as the count of the
     *        results
     * @return the indexed resources among the ids
     */
    public MetadataSearchResults searchById(List<String> ids, int totalCount) {
        // With no ids there is no expression to join, so an empty result is returned and the index
        // is not queried.
        if (ids.isEmpty()) {
            return new MetadataSearchResultsImpl();
        }
        AdvancedSearchRequest.Builder builder = new AdvancedSearchRequest.Builder().scheme(SearchTypes.RESOURCE).operator("OR");
        for (int i = 0; i < ids.size(); i++) {
            // One equality expression per id, all joined by OR. The names id0, id1, ... keep the
            // expressions distinct.
            builder.addExpression("id" + i, AdvancedSearchRequest.OPERATOR_EQUALS, "id", ids.get(i));
        }
        AdvancedSearchRequest searchRequest = builder.build();
        searchRequest.setProperty("cP", "1");
        // A single page as large as the id list, so every match comes back at once; for 20 ids,
        // cP=1 and iPP=20.
        searchRequest.setProperty("iPP", String.valueOf(ids.size()));
        MetadataSearchResults found = portalSearchService.search(searchRequest);
        // Offset 0 and the caller's totalCount replace the found count, so paging follows the
        // whole list rather than the ids indexed on this page.
        MetadataSearchResultsImpl results = new MetadataSearchResultsImpl(found.getResults(), 0, totalCount);
        results.setFacetResult(found.getFacetResult());
        return results;
    }

    @Required
    public void setPortalSearchService(PortalSearchService portalSearchService) {
        this.portalSearchService = portalSearchService;
    }
}
