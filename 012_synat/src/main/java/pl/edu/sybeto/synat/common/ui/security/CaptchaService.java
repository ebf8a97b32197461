package pl.edu.sybeto.synat.common.ui.security;

/** Hands out captcha challenges for forms and checks the answers. */
public interface CaptchaService {
	/** Starts a new challenge; its id goes with the form. */
	String requestCaptchaId();

	/** Whether the answer solves the challenge of the given id. */
	boolean validate(String captchaId, String answer);

	/** The picture (JPEG) of the challenge of the given id, showing the text to give back; null for an unknown id. */
	byte[] getPicture(String captchaId);
}
