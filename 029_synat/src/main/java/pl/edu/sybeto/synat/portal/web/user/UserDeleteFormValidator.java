/*
 * Checks the account deletion form only when the captcha is enabled. It sends the remote address,
 * challenge and response held in the form's verification to the reCAPTCHA client, and adds an
 * error when the answer is rejected. With the captcha off, any form passes.
 */
package pl.edu.sybeto.synat.portal.web.user;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaVerification;

/**
 * Validator of the account deletion form (DeleteUserController): with the captcha on, the reCAPTCHA answer that the
 * controller put in the form must be accepted.
 */
public class UserDeleteFormValidator implements Validator {

    private ReCaptcha reCaptcha;

    private boolean captchaEnabled;

    @Override
    public boolean supports(Class<?> clazz) {
        // Compares classes with equals, so it accepts UserDeleteForm itself but not its
        // subclasses.
        return UserDeleteForm.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        UserDeleteForm form = (UserDeleteForm) target;
        // With captchaEnabled left false, which is its default, the reCaptcha client is never
        // called.
        if (captchaEnabled) {
            ReCaptchaVerification verification = form.getReCaptchaVerification();
            ReCaptchaResponse response = reCaptcha.checkAnswer(verification.getRemoteAddress(), verification.getChallenge(),
                    verification.getResponse());
            if (!response.isValid()) {
                // Adds an error for the whole form, not one tied to a field.
                errors.reject("msg.user.captcha.nomatch");
            }
        }
    }

    public void setReCaptcha(ReCaptcha reCaptcha) {
        this.reCaptcha = reCaptcha;
    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }
}
