package pl.edu.sybeto.synat.common.ui.security.recaptcha;

import javax.servlet.http.HttpServletRequest;

/**
 * Support for Google recaptcha verification
 *
 */
public class ReCaptchaSupport {
	
	public static final String RECAPTCHA_RESPONSE_FIELD = "g-recaptcha-response";
	
	/**
	 * Build recaptcha verification from servlet request
	 * @param request servlet request
	 * @return recaptcha verification descriptor
	 */
	public ReCaptchaVerification buildFromRequest(HttpServletRequest request) {
		
		// getRemoteAddr gives the immediate peer, so behind a proxy this is the proxy's address.
		String remoteAddress = request.getRemoteAddr();
		
		// Null when the submitted form has no g-recaptcha-response field.
		String response = request.getParameter(RECAPTCHA_RESPONSE_FIELD);
		
		return new ReCaptchaVerification(remoteAddress, response);
	}
}
