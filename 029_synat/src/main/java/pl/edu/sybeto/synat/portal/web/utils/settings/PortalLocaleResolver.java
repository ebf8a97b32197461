/*
 * Picks the request locale from the logged-in user's profile language, falling back to Spring's
 * cookie lookup and, without a cookie, to the first browser locale found in the configured
 * available list. Further fallbacks are the configured default locale and then the JVM default, so
 * determineDefaultLocale never returns null.
 */
package pl.edu.sybeto.synat.portal.web.utils.settings;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.i18n.CookieLocaleResolver;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class PortalLocaleResolver extends CookieLocaleResolver {

    private UserBusinessService userBusinessService;

    /**
     * Starts empty, which turns off header matching until setAvailableLocales supplies a list.
     */
    private List<Locale> availableLocales = new ArrayList<Locale>();

    @Override
    public Locale resolveLocale(HttpServletRequest request) {
        // Any failure reading the profile is logged and treated as no profile, so the cookie path
        // still answers.
        try {
            UserProfile userProfile = userBusinessService.getCurrentUserProfile();

            if (userProfile != null && userProfile.getLanguage() != null) {
                // Spring parses the short code into a Locale, e.g. "pl" into Locale("pl").
                return StringUtils.parseLocaleString(userProfile.getLanguage().getyLanguage().getShortCode());
            }
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }

        return super.resolveLocale(request);
    }

    /**
     * Overriden method to get default locale from accept header if there is not cookie
     *
     * @see org.springframework.web.servlet.i18n.CookieLocaleResolver#determineDefaultLocale(javax.servlet.http.HttpServletRequest)
     */
    @Override
    protected Locale determineDefaultLocale(HttpServletRequest request) {
        Locale defaultLocale = getLocaleFromRequest(request);

        if (defaultLocale == null) defaultLocale = getDefaultLocale();
        if (defaultLocale == null) defaultLocale = Locale.getDefault();

        return defaultLocale;
    }

    protected Locale getLocaleFromRequest(HttpServletRequest request) {
        Locale result = null;

        String acceptLanguageHeader = request.getHeader("Accept-language");

        // Without the header or a non-empty list no match is attempted and null is returned.
        if (acceptLanguageHeader != null && availableLocales != null && availableLocales.size() > 0) {
            Enumeration<Locale> requestLocales = request.getLocales();

            while (requestLocales.hasMoreElements()) {
                Locale requestLocale = requestLocales.nextElement();
                // Locales arrive in the client's preference order and equals is exact: with [pl,
                // en] available, "de, pl-PL;q=0.8" matches nothing while "de, pl;q=0.8" gives pl.
                if (availableLocales.contains(requestLocale)) {
                    result = requestLocale;
                    break;
                }
            }
        }

        return result;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setAvailableLocales(List<Locale> availableLocales) {
        this.availableLocales = availableLocales;
    }
}
