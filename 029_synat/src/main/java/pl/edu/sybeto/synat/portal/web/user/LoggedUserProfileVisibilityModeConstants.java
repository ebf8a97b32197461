/*
 * String constants for the visibilityMode request parameter name and its three accepted values.
 */
package pl.edu.sybeto.synat.portal.web.user;

public interface LoggedUserProfileVisibilityModeConstants {

    String URL_PARAM_PROFILE_VISIBILITY_MODE = "visibilityMode";
    String PROFILE_VISIBILITY_MODE_OTHERS = "others";
    String PROFILE_VISIBILITY_MODE_FRIENDS = "friends";
    String PROFILE_VISIBILITY_MODE_OWNER = "owner";
    
}
