package pl.edu.sybeto.synat.portal.web.utils.settings;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * Resolves setting {@value #TIMEZONE} for current unsigned user.
 * <p>
 * If user is signed, it delegates to service ({@link ViewSettingsService}}.
 * </p>
 * If is unsigned, it resolves setting from cookies. If unavailable, it resolves default setting
 * {@value #PORTAL_DEFAULT_TIMEZONE}. (!)
 * 
 * @see ViewSettingServiceImpl 
 */
public class PortalTimezoneResolver implements InitializingBean {
    
    /**
     * Used both as the view preference key and as the cookie name.
     */
    private static final String TIMEZONE = "timezone";
    
    public static final String PORTAL_DEFAULT_TIMEZONE = "Europe/Warsaw";

    private ViewSettingsService viewSettingsService;
    
    public String resolveSetting(HttpServletRequest request) {
        // With null new and default values the service returns a signed-in user's stored
        // preference or null. An empty result means nothing is stored.
        String value = viewSettingsService.resolveSetting(TIMEZONE, null, null);
        if (StringUtils.isNotEmpty(value)) {
            // Is signed?
            return value;
        } else if (request != null && (request.getCookies() != null)) {
            // The first cookie named timezone wins and its value is returned unchanged.
            for (Cookie cookie : request.getCookies()) {
                if ((cookie != null) && StringUtils.equals(cookie.getName(), TIMEZONE)) {
                    return cookie.getValue();
                }
            }
        }
        // Used when nothing is stored for the user and no cookie matches.
        return PORTAL_DEFAULT_TIMEZONE;
    }
    
    /**
     * Saves only for a signed-in user and only when the value differs from the stored one; for
     * anonymous users nothing is written.
     */
    public void setSetting(String timezone) {
        // Try to save resolved setting, if already set
        viewSettingsService.resolveSetting(TIMEZONE, timezone, PORTAL_DEFAULT_TIMEZONE);
    }
    
    public void setViewSettingsService(ViewSettingsService viewSettingsService) {
        this.viewSettingsService = viewSettingsService;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(viewSettingsService, "viewSettingsService required");
    }
}
