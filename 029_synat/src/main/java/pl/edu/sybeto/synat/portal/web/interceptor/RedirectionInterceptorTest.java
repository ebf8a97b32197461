/*
 * Tests the URI redirection interceptor under context path "/portal" with a three-entry map. A
 * committed response or an unmapped path is expected to pass through with true. A mapped path gets
 * a redirect to the context path plus the target, and false. A path mapped to itself passes
 * through without a redirect. The interceptor and its map are shared by all tests, while the mocks
 * are rebuilt before each method.
 */
package pl.edu.sybeto.synat.portal.web.interceptor;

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
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class RedirectionInterceptorTest {
	
	private RedirectionInterceptor interceptor = new RedirectionInterceptor();
	
	@Mock
	private HttpServletRequest request;
	
	@Mock
	private HttpServletResponse response;
	
	/**
	 * Runs once for the class, so the map is set a single time and kept across tests.
	 */
	@BeforeClass
	public void beforeTest() {
		Map<String, String> redirections = new HashMap<String, String>();
		redirections.put("/", "/bbb");
		// A request for "/" is expected to stop at "/bbb", one hop per request, even though "/bbb"
		// is itself mapped on to "/ccc".
		redirections.put("/bbb", "/ccc");
		// Self-mapping entry; the test for "/portal/aaa" expects no redirect, so a request is not
		// sent back to the page it is already on.
		redirections.put("/aaa", "/aaa");
		interceptor.setRedirections(redirections);
	}
	
	@BeforeMethod
	public void beforeMethod() {
		MockitoAnnotations.initMocks(this);
		when(request.getContextPath()).thenReturn("/portal");
	}
	
	@Test
	public void shouldPreHandleCommited() throws IOException {
		//given
		when(response.isCommitted()).thenReturn(true);
		
		//when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));
		
		//then
		assertTrue(handleResult);
	}
	
	@Test
	public void shouldPreHandleWithourMatch() throws IOException {
		//given
		when(response.isCommitted()).thenReturn(false);
		// Without the "/portal" prefix this is "/ala", which has no entry in the map.
		when(request.getRequestURI()).thenReturn("/portal/ala");
		
		//when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));
		
		//then
		assertTrue(handleResult);
	}
	
	@Test
	public void shouldPreHandle() throws IOException {
		//given
		when(response.isCommitted()).thenReturn(false);
		when(request.getRequestURI()).thenReturn("/portal/");
		
		//when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));
		
		//then
		assertFalse(handleResult);
		verify(response).sendRedirect(request.getContextPath() + "/bbb");
	}
	
	@Test
	public void shouldPreHandleSecond() throws IOException {
		//given
		when(response.isCommitted()).thenReturn(false);
		when(request.getRequestURI()).thenReturn("/portal/bbb");
		
		//when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));
		
		//then
		assertFalse(handleResult);
		verify(response).sendRedirect(request.getContextPath() + "/ccc");
	}
	
	@Test
	public void shouldPreHandleWithTargetMatch() throws IOException {
		//given
		when(response.isCommitted()).thenReturn(false);
		when(request.getRequestURI()).thenReturn("/portal/aaa");
		
		//when
		boolean handleResult = interceptor.preHandle(request, response, Mockito.mock(Object.class));
		
		//then
		assertTrue(handleResult);
	}
	
}
