/*
 * Narrows the user resources search when the logged user previews their profile as friends or
 * others.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.portal.web.search.RequestWrapper;

/**
 * Logged user resources query factory.
 * 
 * 
 */
public class LoggedUserResourcesQueryFactory extends UserResourcesQueryFactory {
    
    /**
     * Applies the parent criteria first, then reads visibilityMode straight from the servlet
     * request. Only an exact friends or others adds a visibility filter with the public value, so
     * a missing or unknown mode keeps private resources, matching profileSummary.
     */
    @Override
    protected void applyAdditionalCriteria(RequestWrapper request) {
        super.applyAdditionalCriteria(request);
        
        String visibilityMode = request.getRequest().getParameter(LoggedUserProfileVisibilityModeConstants.URL_PARAM_PROFILE_VISIBILITY_MODE);
        
        boolean fetchPrivateResources = !(StringUtils.equals(visibilityMode, LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_FRIENDS) || StringUtils.equals(visibilityMode, LoggedUserProfileVisibilityModeConstants.PROFILE_VISIBILITY_MODE_OTHERS));
        
        if (!fetchPrivateResources) {
            request.applyAdditionalParam("visibility", ResourceVisibility.PUBLIC.getyVisibilityValue());
        }
    }

}
