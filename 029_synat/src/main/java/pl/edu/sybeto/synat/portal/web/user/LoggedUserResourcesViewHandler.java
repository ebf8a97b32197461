/*
 * Returns the fixed path /profile/publications as the search URL for the logged user's resources
 * tab, whatever the request holds.
 */
package pl.edu.sybeto.synat.portal.web.user;

import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

/**
 * View handler for user resources tab.
 *
 *
 */
public class LoggedUserResourcesViewHandler extends UserResourcesViewHandler {
    
    @Override
    protected String getSearchUrl(RequestWrapper rq) {
        return "/profile/publications";
    }

}
