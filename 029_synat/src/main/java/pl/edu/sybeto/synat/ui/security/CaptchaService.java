package pl.edu.sybeto.synat.ui.security;

/**
 * Issues captcha challenges and checks the answers.
 */
public interface CaptchaService {

	/**
	 * @return identifier of a new challenge
	 */
	String requestCaptchaId();

	boolean validate(String captchaId, String answer);
}
