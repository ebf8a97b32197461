package pl.edu.sybeto.synat.ui.security;

/**
 * Maps the captcha identifier sent with a form to the identifier the captcha service knows.
 */
public interface CaptchaIdGenerator {

	/**
	 * Implementations may return the form id unchanged or derive another.
	 */
	String getId(String formCaptchaId);
}
