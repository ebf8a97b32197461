package pl.edu.sybeto.synat.portal.web.main;

import java.util.Collections;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetSort;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * Factory that creates fulltext search request for disciplines search.
 * It restricts the search to the given category and constructs FacetParameters 
 * for the categories facet field, limited to entries prefixed with that category. 
 * 
 */
public class ResourcesByDisciplineSearchQueryFactory extends BasicFulltextSearchRequestFactory {
    
    /**
     * Every request built by this factory uses the discipline resource search type.
     */
    public ResourcesByDisciplineSearchQueryFactory() {
        super(SearchType.DISCIPLINE_RESOURCE);
    }

    @Override
    protected void applyAdditionalCriteria(HttpServletRequest request, String resourceId, UserProfile userProfile, AdvancedSearchRequest searchRequest) {
        // The visibility condition depends on the user profile, so results can differ between
        // viewers.
        applyAdditionalParam(searchRequest, "visibilityCondition", ConditionUtils.resourcePrivacyCondition(userProfile));
        
        String id = resourceId;
        // The trailing dot limits facets to sub-categories. For id a.b the prefix a.b. matches
        // a.b.c but not a.bc. Entries are sorted by index.
        Map<String, FacetParameters> facets = Collections.singletonMap("categories", new FacetParameters().setMinCount(-1).setPrefix(id+".").setSort(FacetSort.INDEX));
        // The resource id itself is the category that results are restricted to.
        applyAdditionalParam(searchRequest, "categories", id);
        searchRequest.setOverriddenFacetParameters(facets);
    }
}
