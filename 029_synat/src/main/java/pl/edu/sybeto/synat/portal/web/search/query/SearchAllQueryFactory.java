package pl.edu.sybeto.synat.portal.web.search.query;

import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * Search in all indexes at once, ordered by title, limited to the resources the user may see (as the resource
 * search). Each index is searched with its own result size, so no default paging is set.
 */
public class SearchAllQueryFactory extends BasicFulltextSearchRequestFactory {

	public SearchAllQueryFactory() {
		super(SearchType.ALL);
		setDefaultOrder("sortTitle");
	}

	@Override
	protected void applyDefaultPaging(RequestWrapper rq) {
	}

	@Override
	protected void applyAdditionalCriteria(RequestWrapper rq) {
		// Uses the same visibility filter as the resource search.
		rq.applyAdditionalParam("visibilityCondition", ConditionUtils.resourcePrivacyCondition(rq.getUserProfile()));
	}
}
