package pl.edu.sybeto.synat.common.ui.security;

/** Hands out captcha challenges for forms. */
public interface CaptchaService {
	String requestCaptchaId();
}
