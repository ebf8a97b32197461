/*
 * Puts AntiHarvestInterceptor in front of a RequestRateRobotDetectorService limited to two
 * requests and a mocked ReCaptcha. Clients are told apart by remote address. Once a client is over
 * the limit, its request is forwarded to the harvest page with CAPTCHA markup. A later request
 * with the solved answer is forwarded to the URI it names, and after that the client may make
 * requests again.
 */
package pl.edu.sybeto.synat.portal.web.interceptor;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import java.util.Properties;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaSupport;
import pl.edu.sybeto.synat.portal.services.antiharvest.impl.RequestRateRobotDetectorService;

/**
 * A client that requests pages too fast gets the CAPTCHA page; once solved, its request goes on and it is counted anew.
 */
public class AntiHarvestInterceptorTest {

	/**
	 * Sets both the request URI and the servlet path of a GET on /search/simple.
	 */
	private static MockHttpServletRequest request(String address) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/search/simple");
		request.setServletPath("/search/simple");
		request.setRemoteAddr(address);
		return request;
	}

	@Test
	public void fastClientMustSolveCaptcha() throws Exception {
		RequestRateRobotDetectorService detector = new RequestRateRobotDetectorService();
		detector.setMaxRequests(2);
		ReCaptcha reCaptcha = mock(ReCaptcha.class);
		when(reCaptcha.createRecaptchaHtml(anyString(), any(Properties.class))).thenReturn("<captcha/>");
		ReCaptchaResponse valid = mock(ReCaptchaResponse.class);
		when(valid.isValid()).thenReturn(true);
		// The answer is valid only for this address, a null challenge and "answer"; for any other
		// arguments the mock returns null.
		when(reCaptcha.checkAnswer("10.0.0.1", null, "answer")).thenReturn(valid);
		AntiHarvestInterceptor interceptor = new AntiHarvestInterceptor();
		interceptor.setRobotDetectorService(detector);
		interceptor.setReCaptcha(reCaptcha);
		interceptor.setReCaptchaSupport(new ReCaptchaSupport());

		assertTrue(interceptor.preHandle(request("10.0.0.1"), new MockHttpServletResponse(), null));
		assertTrue(interceptor.preHandle(request("10.0.0.1"), new MockHttpServletResponse(), null));
		// A request from another address in between does not count toward the limit of 10.0.0.1.
		assertTrue(interceptor.preHandle(request("10.0.0.2"), new MockHttpServletResponse(), null));
		MockHttpServletRequest third = request("10.0.0.1");
		MockHttpServletResponse harvest = new MockHttpServletResponse();
		assertFalse(interceptor.preHandle(third, harvest, null));
		assertEquals(harvest.getForwardedUrl(), AntiHarvestInterceptor.HARVEST_DETECTED_PAGE);
		assertNotNull(third.getAttribute(AntiHarvestInterceptor.CAPTCHA_HTML));

		MockHttpServletRequest answer = request("10.0.0.1");
		// The answer request carries the identification flag, the URI and method to resume, and
		// the CAPTCHA response field.
		answer.setParameter(AntiHarvestInterceptor.HUMAN_IDENTIFICATION, "1");
		answer.setParameter(AntiHarvestInterceptor.REDIRECT_URI_PARAM, "/search/simple");
		answer.setParameter(AntiHarvestInterceptor.METHOD_PARAM, "GET");
		answer.setParameter(ReCaptchaSupport.RECAPTCHA_RESPONSE_FIELD, "answer");
		MockHttpServletResponse forwarded = new MockHttpServletResponse();
		// preHandle returns false even when the answer is right, and the response is forwarded to
		// the saved URI.
		assertFalse(interceptor.preHandle(answer, forwarded, null));
		assertEquals(forwarded.getForwardedUrl(), "/search/simple");
		// The address is allowed again, so solving the CAPTCHA resets its count.
		assertTrue(interceptor.preHandle(request("10.0.0.1"), new MockHttpServletResponse(), null));
	}
}
