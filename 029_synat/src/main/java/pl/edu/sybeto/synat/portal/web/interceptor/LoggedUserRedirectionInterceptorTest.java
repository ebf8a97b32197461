/*
 * Checks that the logged-user redirection interceptor lets a request through when the response is
 * already committed or nobody is logged in. For a logged-in user on a mapped URI, it must instead
 * send a redirect and return false so the handler does not run. beforeMethod builds a new
 * interceptor for every test with one mapping, "/aaa" to "/bbb", the mocked user service and an
 * empty context path. Each test then stubs only the response, request URI and login state it
 * needs.
 */
package pl.edu.sybeto.synat.portal.web.interceptor;

import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

public class LoggedUserRedirectionInterceptorTest {

	private LoggedUserRedirectionInterceptor interceptor;

	@Mock
	private UserBusinessService userBusinessService;

	@Mock
	private HttpServletRequest request;

	@Mock
	private HttpServletResponse response;

	@SuppressWarnings("unchecked")
	@BeforeMethod
	public void beforeMethod() {
		// Mocks are created here before the interceptor is wired, since passing the fields earlier
		// would hand it null; recreating them per method also keeps stubs and verifications from
		// leaking between tests.
		MockitoAnnotations.initMocks(this);
		interceptor = new LoggedUserRedirectionInterceptor();
		Map<String, String> redirections = new HashMap<String, String>();
		redirections.put("/aaa", "/bbb");
		interceptor.setRedirections(redirections);
		interceptor.setUserBusinessService(userBusinessService);
		when(request.getContextPath()).thenReturn("");
	}

	@Test
	public void shouldPreHandleCommited() throws IOException {
		// given
		when(response.isCommitted()).thenReturn(true);

		// when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));

		// then
		assertTrue(handleResult);
	}

	@Test
	public void shouldPreHandleNotLogged() throws IOException {
		// given
		when(response.isCommitted()).thenReturn(false);
		// Both the profile and the login flag report no user, so the outcome holds whichever one
		// the interceptor consults.
		when(userBusinessService.getCurrentUserProfile()).thenReturn(null);
		when(userBusinessService.isLoggedIn()).thenReturn(false);
		when(request.getRequestURI()).thenReturn("/aaa");

		// when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));

		// then
		assertTrue(handleResult);
	}

	@Test
	public void shouldPreHandle() throws IOException {
		// given
		when(response.isCommitted()).thenReturn(false);
		when(request.getRequestURI()).thenReturn("/aaa");
		when(userBusinessService.getCurrentUserProfile()).thenReturn(Mockito.mock(UserProfile.class));
		when(userBusinessService.isLoggedIn()).thenReturn(true);

		// when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));

		// then
		assertFalse(handleResult);
		// Only that some redirect was sent is checked, not its target.
		verify(response).sendRedirect(anyString());
	}

}
