package pl.edu.sybeto.synat.portal.web.user;

import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.handlers.BasicBrowsableSearchViewHandler;

/**
 * Handler displays user's resources.
 * 
 */

public class UserResourcesViewHandler extends BasicBrowsableSearchViewHandler {

    /**
     * Constructor disabling topic history.
     */
    public UserResourcesViewHandler() {
        // History is off, as for the collections view.
        setStoreHistory(false);
    }

    /**
     * Concatenates user resource url with user id.
     */ 
    @Override
    protected String getSearchUrl(RequestWrapper rq) {
        // For resource id "42" this gives "/userprofile/42/publications".
        String url = "/userprofile/" + rq.getResourceId() + "/publications";
        return url;
    }
}
