package pl.edu.sybeto.synat.portal.web.user;

import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;
import pl.edu.sybeto.synat.portal.web.search.handlers.BasicBrowsableSearchViewHandler;

/**
 * Handler displaying user's collections.
 * 
 */
public class UserCollectionsViewHandler extends BasicBrowsableSearchViewHandler {

    /**
     * Constructor disabling topic history.
     */
    public UserCollectionsViewHandler() {
        // History is switched off so browsing a user's collections is not stored as a topic.
        setStoreHistory(false);
    }

    /**
     * Concatenates user profile url with resourceId parameter with resource type.
     */
    @Override
    public String getSearchUrl(RequestWrapper rq) {
        // For resource id "42" this gives "/userprofile/42/collections"; the resource id is taken
        // as the user id.
        String url = "/userprofile/" + rq.getResourceId() + "/collections";
        return url;
    }


}
