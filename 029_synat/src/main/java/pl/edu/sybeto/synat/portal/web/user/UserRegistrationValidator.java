/*
 * Validates the whole registration form in one pass: non-blank name and surname, ticked consent,
 * email, captcha and password, each adding its own field error so that every problem is reported
 * at once. The captcha check applies only when enabled, and both the captcha service and the
 * password checker must be injected before the bean starts.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.common.ui.security.CaptchaService;
import pl.edu.sybeto.synat.portal.services.user.passwordchecker.PasswordCorrectnessChecker;

/**
 * Compound validator for user registration form. All sub-validation are made here.
 */
public class UserRegistrationValidator extends AbstractRegistrationFormValidator implements Validator, InitializingBean {

    private CaptchaService captchaService;

    private boolean captchaEnabled;

    private PasswordCorrectnessChecker passwordChecker;

    @Override
    public void validate(Object target, Errors errors) {

        UserRegistrationForm form = (UserRegistrationForm) target;

        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "msg.user.noUserName");

        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname", "msg.user.noUserSurname");

        if (!form.isDataProcessingAgree()) {
            errors.rejectValue("dataProcessingAgree", "msg.user.noDataProcessingAccept");
        }

        validateEmail(form, errors);

        validateCaptcha(form, errors);

        validatePassword(form, errors, this.passwordChecker);
    }

    private void validateCaptcha(UserRegistrationForm form, Errors errors) {
        // With captcha disabled the field is ignored, whatever the form holds.
        if (captchaEnabled){
            // A blank answer is rejected without calling the service; a non-blank wrong answer is
            // cleared from the form before rejection so it is not shown again.
            if (StringUtils.isBlank(form.getCaptcha())) {
                errors.rejectValue("captcha", "msg.user.noCaptcha");
            } else if (!captchaService.validate(form.getCaptchaId(), form.getCaptcha())) {
                form.clearCaptchaField();
                errors.rejectValue("captcha", "msg.user.captcha.nomatch");
            }
        }
    }

    /**
     * @param captchaService the captchaService to set
     */
    public void setCaptchaService(CaptchaService captchaService) {
        this.captchaService = captchaService;
    }

    public void setPasswordChecker(PasswordCorrectnessChecker passwordChecker) {
        this.passwordChecker = passwordChecker;
    }

    @Override
    public void afterPropertiesSet() {
        // The captcha service is required even when captcha is disabled, since start-up checks it
        // unconditionally.
        Assert.notNull(this.captchaService, "captchaService required");
        Assert.notNull(this.passwordChecker, "passwordChecker required");
    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }
}
