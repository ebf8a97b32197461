package pl.edu.sybeto.synat.common.ui.security.recaptcha;

public class ReCaptchaVerifyResponse { }
