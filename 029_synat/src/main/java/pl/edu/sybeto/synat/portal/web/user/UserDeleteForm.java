/*
 * Holds what the account deletion form needs: whether the captcha is shown, and the reCAPTCHA
 * answer with the data needed to check it.
 */
package pl.edu.sybeto.synat.portal.web.user;

import java.io.Serializable;
import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaVerification;

/**
 * Data of the account deletion form.
 */
public class UserDeleteForm implements Serializable {

	private static final long serialVersionUID = 4850558468605485L;

	/**
	 * False by default, so a new form shows no captcha until this is set.
	 */
	private boolean showCaptcha;

	/**
	 * Null until set; UserDeleteFormValidator reads it whenever its captcha check is on.
	 */
	private ReCaptchaVerification reCaptchaVerification;

	public UserDeleteForm() {
	}

	public boolean isShowCaptcha() {
		return showCaptcha;
	}

	public void setShowCaptcha(boolean showCaptcha) {
		this.showCaptcha = showCaptcha;
	}

	public ReCaptchaVerification getReCaptchaVerification() {
		return reCaptchaVerification;
	}

	public void setReCaptchaVerification(ReCaptchaVerification reCaptchaVerification) {
		this.reCaptchaVerification = reCaptchaVerification;
	}
}
