/*
 * Builds full-text search requests over resources, restricted to those whose contributor uid is
 * the request's resource id, with sortTitle as the default order.
 */
package pl.edu.sybeto.synat.portal.web.user;

import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;

/**
 * User resources search request factory. Additionally adds contributor criterion. 
 *
 */
public class UserResourcesQueryFactory extends BasicFulltextSearchRequestFactory {
    //==========================================================
    // CONSTRUCTORS
    //==========================================================

    public UserResourcesQueryFactory() {
        super("resource");
        setDefaultOrder("sortTitle");
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
        // Unlike the collections factory, only the contributor criterion is added, with no type or
        // visibility filter.
        requestWrapper.applyAdditionalParam("contributorUid", requestWrapper.getResourceId());
    }
}
