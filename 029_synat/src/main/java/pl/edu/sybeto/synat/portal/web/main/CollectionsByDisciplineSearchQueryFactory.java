/*
 * Narrows the collection search to one discipline. After the parent's criteria it adds a
 * "categories" filter equal to the request's resource id. It then overrides the "categories" facet
 * with a prefix of that id plus a dot, a minimum count of -1 and index sort.
 */
package pl.edu.sybeto.synat.portal.web.main;

import java.util.Collections;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetSort;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.CollectionSearchQueryFactory;

public class CollectionsByDisciplineSearchQueryFactory extends CollectionSearchQueryFactory {

	
	
	public CollectionsByDisciplineSearchQueryFactory() {
		super("disciplineCollection");
	}

	@Override
	protected void applyAdditionalCriteria(RequestWrapper request) {
		super.applyAdditionalCriteria(request);
		
		// For resource id "abc" the facet prefix becomes "abc.". The map holds only the
		// "categories" entry.
		Map<String, FacetParameters> facets = Collections.singletonMap("categories", new FacetParameters().setMinCount(-1).setPrefix(request.getResourceId()+".").setSort(FacetSort.INDEX));
		
		request.applyAdditionalParam("categories", request.getResourceId());
		
        // The facet overrides are set on the request's underlying search request, not added as a
        // parameter like the filter above.
        request.getSearchRequest().setOverriddenFacetParameters(facets);
        
	}
	
	

}
