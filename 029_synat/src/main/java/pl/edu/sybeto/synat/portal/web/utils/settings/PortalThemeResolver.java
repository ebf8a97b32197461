/*
 * Chooses the high contrast or default theme name from the logged-in user's profile flag, and only
 * for anonymous users or a failing profile lookup falls back to the theme stored by the cookie
 * resolver.
 */
package pl.edu.sybeto.synat.portal.web.utils.settings;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.theme.CookieThemeResolver;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class PortalThemeResolver extends CookieThemeResolver {

    public static String PORTAL_HIGH_CONTRAST_THEME = "highContrast";
    public static String PORTAL_DEFAULT_THEME = "default";

    private UserBusinessService userBusinessService;

    /**
     * Resolves name of theme. If user is logged in checks if he wants to use high contrast theme.
     */
    @Override
    public String resolveThemeName(HttpServletRequest request) {
        UserProfile userProfile;
        try {
            userProfile = userBusinessService.getCurrentUserProfile();
            if (userProfile != null) {
                // A logged-in user always gets one of the two theme constants, whatever the cookie
                // holds.
                return userProfile.isHighContrastFacilitation() ? PORTAL_HIGH_CONTRAST_THEME : PORTAL_DEFAULT_THEME;
            }
        } catch (Exception e) {
            // Failure is logged and ignored so theme resolution still yields the cookie or default
            // theme.
            logger.warn(e, e);
        }

        return super.resolveThemeName(request);
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }
}
