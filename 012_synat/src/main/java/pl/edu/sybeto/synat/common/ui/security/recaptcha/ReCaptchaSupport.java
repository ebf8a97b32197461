package pl.edu.sybeto.synat.common.ui.security.recaptcha;

import javax.servlet.http.HttpServletRequest;

/**
 * Support for Google recaptcha verification
 *
 */
public class ReCaptchaSupport {
	
	public static final String RECAPTCHA_RESPONSE_FIELD = "g-recaptcha-response";
	
	/** Fields of the older (challenge and response) recaptcha form. */
	public static final String RECAPTCHA_CHALLENGE_FIELD = "recaptcha_challenge_field";
	
	public static final String RECAPTCHA_OLD_RESPONSE_FIELD = "recaptcha_response_field";
	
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
		
		String challenge = request.getParameter(RECAPTCHA_CHALLENGE_FIELD);
		if (challenge != null) {
			return new ReCaptchaVerification(remoteAddress, challenge, request.getParameter(RECAPTCHA_OLD_RESPONSE_FIELD));
		}
		return new ReCaptchaVerification(remoteAddress, response);
	}
}
