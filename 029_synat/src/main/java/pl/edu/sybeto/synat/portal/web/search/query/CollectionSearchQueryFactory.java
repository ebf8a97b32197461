/*
 * Builds collection searches ordered by title; the protected constructor lets subclasses pick
 * another search type while keeping that order.
 */
package pl.edu.sybeto.synat.portal.web.search.query;

import pl.edu.sybeto.synat.portal.web.constants.SearchType;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * Fulltext search in collections the user may see, ordered by title.
 */
public class CollectionSearchQueryFactory extends BasicFulltextSearchRequestFactory {

	public CollectionSearchQueryFactory() {
		this(SearchType.COLLECTION.getCode());
	}

	protected CollectionSearchQueryFactory(String searchType) {
		super(searchType);
		setDefaultOrder("sortTitle");
	}

	@Override
	protected void applyAdditionalCriteria(RequestWrapper rq) {
		// This override replaces the base call, so the four-argument criteria hook is never run
		// for this factory.
		rq.applyAdditionalParam("visibilityCondition", ConditionUtils.collectionPrivacyCondition(rq.getUserProfile()));
	}
}
