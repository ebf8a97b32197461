package pl.edu.sybeto.synat.ui.security.impl;

import pl.edu.sybeto.synat.ui.security.CaptchaIdGenerator;

/**
 * For captcha services that issue the ids themselves (requestCaptchaId): the form carries the
 * issued id back, so it is the id the service knows.
 */
public class IssuedCaptchaIdGenerator implements CaptchaIdGenerator {

	@Override
	public String getId(String formCaptchaId) {
		// Returned unchanged, null included, so the service checks the very id it issued.
		return formCaptchaId;
	}
}
