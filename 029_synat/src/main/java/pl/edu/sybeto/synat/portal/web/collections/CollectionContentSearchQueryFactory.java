package pl.edu.sybeto.synat.portal.web.collections;

import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;
import pl.edu.sybeto.synat.portal.web.search.utils.ConditionUtils;

/**
 * Creates requests for search content services that are adapted to collections functionality.
 *
 * Most doc in super class.
 */
public class CollectionContentSearchQueryFactory extends BasicFulltextSearchRequestFactory {

    public CollectionContentSearchQueryFactory() {
        super("collectionContent");
    }

    @Override
    protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
        // Limits results to the collection named in the request path and to items the current user
        // may see; paging is left to the request.
        requestWrapper.applyAdditionalParam("collectionId", requestWrapper.getResourceId());
        requestWrapper.applyAdditionalParam("visibilityCondition", ConditionUtils.collectionContentPrivacyCondition(requestWrapper.getUserProfile()));
    }
}
