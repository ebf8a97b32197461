package pl.edu.sybeto.synat.portal.web.observation.helper;

import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchService;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchTypes;

/**
 * Finds the observed objects of notifications in the index.
 */
public class ObservationIndexElementUtils {

    private PortalSearchService portalSearchService;

    /**
     * @return brief data of the indexed collection, or null when the index holds none of that id
     */
    public BriefElementData fetchCollection(String collectionId) {
        AdvancedSearchRequest searchRequest = new AdvancedSearchRequest.Builder().scheme(SearchTypes.COLLECTION)
                .addExpression("id", AdvancedSearchRequest.OPERATOR_EQUALS, "id", collectionId).build();
        // iPP is set to "1" because only the first result is used.
        searchRequest.setProperty("iPP", "1");
        List<MetadataSearchResult> results = portalSearchService.search(searchRequest).getResults();
        // Both a null and an empty result list mean the collection is not in the index.
        return results == null || results.isEmpty() ? null : results.get(0).asBriefData();
    }

    @Required
    public void setPortalSearchService(PortalSearchService portalSearchService) {
        this.portalSearchService = portalSearchService;
    }
}
