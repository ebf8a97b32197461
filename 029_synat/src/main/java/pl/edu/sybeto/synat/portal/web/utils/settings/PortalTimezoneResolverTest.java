/*
 * Tests that PortalTimezoneResolver takes the timezone from ViewSettingsService when it returns a
 * value, otherwise from a "timezone" cookie, otherwise "Europe/Warsaw". Before each test the mocks
 * are rebuilt and injected into the resolver. Each test stubs the service and sometimes the
 * request's cookies, checks the returned zone, and verifies that the service was called once with
 * key "timezone".
 */
package pl.edu.sybeto.synat.portal.web.utils.settings;

import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

/**
 * Unit tests for {@link PortalTimezoneResolver}.
 *
 */
public class PortalTimezoneResolverTest {
    /**
     * Used as both the profile value and the cookie value, so each test checks that the value
     * passes through unchanged.
     */
    private static final String EXPECTED_TIMEZONE = "Indonesia";
    @InjectMocks
    private PortalTimezoneResolver resolver = new PortalTimezoneResolver();
    @Mock
    private ViewSettingsService viewSettingsService;
    @Mock
    private HttpServletRequest request;

    @BeforeMethod
    public void setUp(){
        // Runs before every test, so each test starts with fresh, unstubbed mocks; without it the
        // mock fields stay null.
        MockitoAnnotations.initMocks(this);
    }

    @Test
    public void shouldResolveWhenSettingNotSet(){
        // A null from the service means no stored setting, which forces the cookie and default
        // fallbacks.
        Mockito.when(viewSettingsService.resolveSetting(eq("timezone"), anyString(), anyString())).thenReturn(null);
        // An empty array, unlike the null returned in the last test, still reaches the default.
        Cookie[] cookies = new Cookie[0];
        Mockito.when(request.getCookies()).thenReturn(cookies);

        Assert.assertEquals(resolver.resolveSetting(request), "Europe/Warsaw");
        Mockito.verify(viewSettingsService).resolveSetting(eq("timezone"), anyString(), anyString());
    }

    @Test
    public void shouldResolveSettingFromCookies(){
        Mockito.when(viewSettingsService.resolveSetting(eq("timezone"), anyString(), anyString())).thenReturn(null);
        // The unrelated cookie comes first, so the resolver must match by name rather than take
        // the first cookie.
        Cookie[] cookies = {new Cookie("someSetting", "someSettingValue"), new Cookie("timezone", EXPECTED_TIMEZONE)};
        Mockito.when(request.getCookies()).thenReturn(cookies);

        Assert.assertEquals(resolver.resolveSetting(request), EXPECTED_TIMEZONE);
        Mockito.verify(viewSettingsService).resolveSetting(eq("timezone"), anyString(), anyString());

    }

    @Test
    public void shouldResolveSettingFromUserProfile(){
        // Cookies are not stubbed here, so the mock's getCookies returns null and the result can
        // only come from the service.
        Mockito.when(viewSettingsService.resolveSetting(eq("timezone"), anyString(), anyString())).thenReturn(EXPECTED_TIMEZONE);

        Assert.assertEquals(resolver.resolveSetting(request), EXPECTED_TIMEZONE);
        Mockito.verify(viewSettingsService).resolveSetting(eq("timezone"), anyString(), anyString());
    }

    @Test
    public void setSetting(){
        resolver.setSetting("Indonesia");
        // Storing a value is expected to go through resolveSetting, with the new zone as its
        // second argument.
        Mockito.verify(viewSettingsService).resolveSetting(eq("timezone"), eq("Indonesia"), anyString());
    }

    @Test
    public void shouldResolveSettingWhenRequestNull(){
        Mockito.when(viewSettingsService.resolveSetting(eq("timezone"), anyString(), anyString())).thenReturn(null);

        // A null request must not throw and still yields the default.
        Assert.assertEquals(resolver.resolveSetting(null), "Europe/Warsaw");
        Mockito.verify(viewSettingsService).resolveSetting(eq("timezone"), anyString(), anyString());
    }

    @Test
    public void shouldResolveSettingWhenNoCookies(){
        Mockito.when(viewSettingsService.resolveSetting(eq("timezone"), anyString(), anyString())).thenReturn(null);
        Mockito.when(request.getCookies()).thenReturn(null);

        Assert.assertEquals(resolver.resolveSetting(request), "Europe/Warsaw");
        Mockito.verify(viewSettingsService).resolveSetting(eq("timezone"), anyString(), anyString());
    }

}
