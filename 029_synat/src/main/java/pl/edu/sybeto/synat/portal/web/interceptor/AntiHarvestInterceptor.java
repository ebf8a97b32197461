/*
 * Guards portal requests against automated harvesting by putting a reCAPTCHA challenge in front of
 * requests that the robot detector flags. preHandle either lets a request through, or forwards it
 * to the identification page with the captcha markup and the details needed to replay it. When the
 * request is an answer to that captcha, preHandle checks the answer and on success forwards to the
 * recorded path with the recorded method and parameters. postHandle runs for the identification
 * page and copies those request attributes into its model. The detector, the reCAPTCHA client and
 * the verification helper are injected and checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.web.interceptor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaSupport;
import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaVerification;
import pl.edu.sybeto.synat.common.ui.servlet.HttpServletRequestUtils;
import pl.edu.sybeto.synat.common.ui.servlet.MethodAndParametersChangeHttpServletRequest;
import pl.edu.sybeto.synat.portal.services.antiharvest.RobotDetectorService;

/**
 * Just detect possibility of harvester and show CAPTCHA to verify user identity.
 */
public class AntiHarvestInterceptor extends HandlerInterceptorAdapter implements InitializingBean {

	protected static final Logger LOG = LoggerFactory.getLogger(AntiHarvestInterceptor.class);

	private RobotDetectorService robotDetectorService;
	ReCaptcha reCaptcha;
	ReCaptchaSupport reCaptchaSupport;
	
	public static final String REDIRECT_URI_PARAM = "redirectURI";
	public static final String METHOD_PARAM = "method";
	public static final String PREVIOUS_PARAMS = "sourceParams";
	public static final String CAPTCHA_HTML = "captchaHtml";
	public static final String HUMAN_IDENTIFICATION = "humanIdentificationCaptcha";	

    public static final String HARVEST_DETECTED_PAGE = "/identification";
    private boolean enabled = true;
    
    public void setEnabled(boolean enabled) {
    	this.enabled = enabled;
    }

    /**
     * Control names passed to filterParametersMap both on the way to the challenge and on the way
     * back: the two reCAPTCHA form fields plus the method, redirect and identification parameters
     * this interceptor uses itself.
     */
    private static final String[] filteredParameters = {"recaptcha_challenge_field", "recaptcha_response_field", METHOD_PARAM, REDIRECT_URI_PARAM, HUMAN_IDENTIFICATION};
	
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException, ServletException {
		// Requests pass straight through when the interceptor is disabled, the response is already
		// committed, or the request is for the identification page; the last check keeps the
		// challenge page itself from being challenged when the forward to it is intercepted.
		if (enabled && !response.isCommitted() && !HARVEST_DETECTED_PAGE.equals(servletPath(request))) {
			// A value of "1" marks a submitted captcha answer rather than an ordinary page
			// request.
			if ("1".equals(request.getParameter(HUMAN_IDENTIFICATION))) {
                ReCaptchaVerification verification = reCaptchaSupport.buildFromRequest(request);
                ReCaptchaResponse reCaptchaResponse = reCaptcha.checkAnswer(verification.getRemoteAddress(),
                        verification.getChallenge(), verification.getResponse());

                if (reCaptchaResponse.isValid()) {
                    // A correct answer resets the detector for this request before the original
                    // request is replayed.
                    robotDetectorService.reset(request);
                    forwardToOriginalPage(request, response);

                } else {
                    // On a wrong answer the current request is the captcha submission, so the
                    // original method comes from the form's method parameter rather than
                    // request.getMethod(), and a fresh challenge is rendered.
                    String newCaptchaHtml = reCaptcha.createRecaptchaHtml("wrong-captcha", new Properties());
                    forwardToHarvestPage(request, response, newCaptchaHtml, request.getParameter(METHOD_PARAM));

                }
                // Both branches have already forwarded or sent an error, so the handler must not
                // run.
                return false;

            } else if (robotDetectorService.analyzeRequest(request)) {
                String captchaHtml = reCaptcha.createRecaptchaHtml("wrong-captcha", new Properties());
                // Here the flagged request is itself the one to replay, so its own HTTP method is
                // recorded.
                forwardToHarvestPage(request, response, captchaHtml, request.getMethod());
                return false;

            }
		}
        return true;
	}
	
	private void forwardToHarvestPage(HttpServletRequest request, HttpServletResponse response, String captchaHtml, String originalMethod) throws IOException, ServletException {
		request.setAttribute(CAPTCHA_HTML, captchaHtml);
		request.setAttribute(METHOD_PARAM, originalMethod);
		request.setAttribute(REDIRECT_URI_PARAM, servletPath(request));
		
		// Query-string parameter names are added to the control names before filtering; when the
		// query string contributes no names, the list is exactly the five control names in their
		// own order, so toArray writes them back into the static array unchanged, and otherwise it
		// returns a new array.
		List<String> parameterNames = HttpServletRequestUtils.getQueryStringParameterNames(request.getQueryString());
		parameterNames.addAll(Arrays.asList(filteredParameters));
		Map<String, String[]> sourceParams = HttpServletRequestUtils.filterParametersMap(request.getParameterMap(), parameterNames.toArray(filteredParameters));
		request.setAttribute(PREVIOUS_PARAMS, sourceParams);
		
		RequestDispatcher dispatch = request.getRequestDispatcher(HARVEST_DETECTED_PAGE);
		dispatch.forward(request, response);
	}
	
	private void forwardToOriginalPage(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// The target comes from a client-supplied parameter, so it is checked first, and a
		// rejected path gets 400 with no forward.
		String redirectUri = request.getParameter(REDIRECT_URI_PARAM);
		if (!isForwardablePath(redirectUri)) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		String method = request.getParameter(METHOD_PARAM);
		// The wrapper makes the target see the recorded method (for example POST for a form that
		// was originally posted) and the parameter map filtered by the control names.
		MethodAndParametersChangeHttpServletRequest changedRequest = new MethodAndParametersChangeHttpServletRequest(request, method, HttpServletRequestUtils.filterParametersMap(request.getParameterMap(), filteredParameters));
		RequestDispatcher dispatch = request.getRequestDispatcher(redirectUri);
        dispatch.forward(changedRequest, response);
	}

	/** The path of the request within the portal: the servlet path, and the path info of a servlet mapped to "/*". */
	private static String servletPath(HttpServletRequest request) {
		return request.getServletPath() + (request.getPathInfo() != null ? request.getPathInfo() : "");
	}

	/**
	 * Accepts only absolute paths already in normalized form: "/search" passes; "search" fails the
	 * leading-slash test; "/a/../WEB-INF/x" fails because cleanPath turns it into "/WEB-INF/x";
	 * "/web-inf/x" fails the upper-cased prefix test; any ';' or '%' fails outright.
	 */
	private static boolean isForwardablePath(String path) {
		if (path == null || !path.startsWith("/") || path.indexOf(';') >= 0 || path.indexOf('%') >= 0
				|| !path.equals(StringUtils.cleanPath(path))) {
			return false;
		}
		String upperPath = path.toUpperCase(Locale.ENGLISH);
		return !upperPath.startsWith("/WEB-INF") && !upperPath.startsWith("/META-INF");
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws IOException, ServletException {
		// This matches the forwarded request for the identification page, and the model is filled
		// only when a view is being rendered and the response is still open.
		if (enabled && !response.isCommitted() && modelAndView != null && modelAndView.getModel() != null && HARVEST_DETECTED_PAGE.equals(servletPath(request))) {
			String redirectUri = (String) request.getAttribute(REDIRECT_URI_PARAM);
			String method = (String) request.getAttribute(METHOD_PARAM);
			@SuppressWarnings("unchecked")
			Map<String, String[]> sourceParams = (Map<String, String[]>) request.getAttribute(PREVIOUS_PARAMS);
			// These model names match the parameters preHandle reads back from a captcha
			// submission.
			modelAndView.addObject(REDIRECT_URI_PARAM, redirectUri);
			modelAndView.addObject(METHOD_PARAM, method);
			modelAndView.addObject(PREVIOUS_PARAMS, sourceParams);	
		}
	}

    public void setRobotDetectorService(RobotDetectorService robotDetectorService) {
        this.robotDetectorService = robotDetectorService;
    }

    public void setReCaptcha(ReCaptcha reCaptcha) {
        this.reCaptcha = reCaptcha;
    }

    public void setReCaptchaSupport(ReCaptchaSupport reCaptchaSupport) {
        this.reCaptchaSupport = reCaptchaSupport;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(robotDetectorService, "robotDetectorService required");
        Assert.notNull(reCaptcha, "reCaptcha required");
        Assert.notNull(reCaptchaSupport, "reCaptchaSupport required");
    }
}
