/*
 * Builds full-text search requests over collections, narrowed to user collections with public
 * visibility whose contributor uid is the request's resource id, with sortTitle as the default
 * order.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.query.BasicFulltextSearchRequestFactory;

/**
 * User collections search request factory. Additionally adds contributor, type and visibility criteria. 
 *
 */
public class UserCollectionsQueryFactory extends BasicFulltextSearchRequestFactory {
    //==========================================================
    // CONSTRUCTORS
    //==========================================================

    public UserCollectionsQueryFactory() {
        super("collection");
        setDefaultOrder("sortTitle");
    }

    //==========================================================
    // METHODS
    //==========================================================

    @Override
    protected void applyAdditionalCriteria(RequestWrapper requestWrapper) {
        // The three criteria are gathered in one map and handed to the wrapper in a single call;
        // the visibility criterion is always the public value, whoever is asking.
        Map<String,String> params = new HashMap<>();
        params.put("type", "userCollection");
        params.put("contributorUid", requestWrapper.getResourceId());
        params.put("visibility", CollectionVisibility.PUBLIC.getyVisibilityValue());
        requestWrapper.applyAdditionalParams(params);
        
    }
}
