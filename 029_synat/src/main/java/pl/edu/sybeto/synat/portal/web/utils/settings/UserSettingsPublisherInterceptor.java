package pl.edu.sybeto.synat.portal.web.utils.settings;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.ThemeResolver;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Interceptor, that for every request merges settings between user profile and designated resolvers, and in the end stores it (in cookies, in session etc.).
 * <br/>
 * Thanks to this, UserSettingsHolder is always filled with most fresh data about user.
 *
 */
public class UserSettingsPublisherInterceptor extends HandlerInterceptorAdapter implements InitializingBean {

    private UserSettingsHolder  userSettingsHolder;

    private LocaleResolver      localeResolver;
    private ThemeResolver       themeResolver;
    private PortalTimezoneResolver timezoneResolver;

    /**
     * Opens the session that postHandle publishes into while the response can still take its
     * cookie: a handler that writes its own answer (JSON, a download) commits the response.
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        request.getSession();
        return true;
    }

    /**
     * Runs after the handler, so settings changed by the handler are the ones published. Each
     * setting is resolved, put into the holder, then written back through its resolver so the next
     * request resolves the same value.
     */
    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        Locale locale = localeResolver.resolveLocale(request);
        userSettingsHolder.setLocale(locale);
        localeResolver.setLocale(request, response, locale);

        String themeName = themeResolver.resolveThemeName(request);
        userSettingsHolder.setTheme(themeName);
        themeResolver.setThemeName(request, response, themeName);

        String timezone = timezoneResolver.resolveSetting(request);
        userSettingsHolder.setTimezone(timezone);
        // A signed-in user without a stored timezone gets the cookie or default value saved into
        // the profile here.
        timezoneResolver.setSetting(timezone);
    }

    public void setUserSettingsHolder(UserSettingsHolder userSettingsHolder) {
        this.userSettingsHolder = userSettingsHolder;
    }

    public void setLocaleResolver(LocaleResolver localeResolver) {
        this.localeResolver = localeResolver;
    }

    public void setThemeResolver(ThemeResolver themeResolver) {
        this.themeResolver = themeResolver;
    }

    public void setTimezoneResolver(PortalTimezoneResolver timezoneResolver) {
        this.timezoneResolver = timezoneResolver;
    }

    @Override
    public void afterPropertiesSet() {
        // Startup fails if any collaborator is missing, since postHandle uses all four without
        // null checks.
        Assert.notNull(userSettingsHolder, "userSettingsHolder required");
        Assert.notNull(localeResolver, "localeResolver required");
        Assert.notNull(themeResolver, "themeResolver required");
        Assert.notNull(timezoneResolver, "timezoneResolver required");
    }
}
