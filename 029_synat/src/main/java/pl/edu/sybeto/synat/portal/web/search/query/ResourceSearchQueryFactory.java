package pl.edu.sybeto.synat.portal.web.search.query;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * Fulltext search in resources, limited to those the user may see (and to a contributor's, by name); ordered by relevance.
 */
public class ResourceSearchQueryFactory extends BasicFulltextSearchRequestFactory {

	public ResourceSearchQueryFactory() {
		// No default order is set, so without "resultOrder" no order field or direction is added.
		super(SearchType.RESOURCE);
	}

	@Override
	protected void applyAdditionalCriteria(RequestWrapper rq) {
		// An anonymous user (null profile) gets public resources only.
		rq.applyAdditionalParam("visibilityCondition", ConditionUtils.resourcePrivacyCondition(rq.getUserProfile()));
		// the contributor's page (ContributorController) gives the contributor's name as the resource id
		if (StringUtils.isNotEmpty(rq.getResourceId())) {
			rq.applyAdditionalParam("contributorName", rq.getResourceId());
		}
	}
}
