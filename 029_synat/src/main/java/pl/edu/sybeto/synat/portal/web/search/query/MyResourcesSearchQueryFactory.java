package pl.edu.sybeto.synat.portal.web.search.query;

import java.util.Collections;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.FacetParameters;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

/**
 * Search in the resources of the logged user, ordered by date; the facets of the scheme are
 * not shown.
 */
public class MyResourcesSearchQueryFactory extends BasicFulltextSearchRequestFactory {

	public MyResourcesSearchQueryFactory() {
		super(SearchType.PERSON_RESOURCE);
		setDefaultOrder("sortDate");
	}

	/**
	 * @throws IllegalStateException when no user is logged in
	 */
	@Override
	protected void applyAdditionalCriteria(RequestWrapper rq) {
		UserProfile user = rq.getUserProfile();
		// Without a logged user there is no owner id to filter on, so the search fails instead of
		// running unfiltered.
		if (user == null) {
			throw new IllegalStateException("No user logged in");
		}
		rq.applyAdditionalParam("userUid", user.getId());
		// An empty map of overridden facet parameters keeps the scheme's facets from being shown.
		rq.getSearchRequest().setOverriddenFacetParameters(Collections.<String, FacetParameters> emptyMap());
	}
}
