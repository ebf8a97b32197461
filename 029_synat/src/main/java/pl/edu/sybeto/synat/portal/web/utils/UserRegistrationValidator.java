/*
 * Checks a UserRegistrationForm and records field errors with message codes. It first rejects
 * blank required fields, then checks the data-processing consent flag and the email format. When
 * the form carries a captcha id, it also checks the captcha answer, and finally it checks that
 * password equals passwordCheck. On a captcha or password mismatch it calls
 * form.clearFieldsAfterValidationError, so validation also changes the form it inspects.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.EmailValidator;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.ui.security.CaptchaIdGenerator;
import pl.edu.sybeto.synat.common.ui.security.CaptchaService;

public class UserRegistrationValidator implements Validator, InitializingBean {
    /**
     * When this is null, validate skips the captcha answer check.
     */
    private CaptchaService captchaService;
    /**
     * Turns the form's captcha id into the id that the captcha service validates against.
     */
    private CaptchaIdGenerator captchaIdGenerator;

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.validation.Validator#supports(java.lang.Class)
     */
    @Override
    public boolean supports(Class<?> clazz) {
        return UserRegistrationForm.class.equals(clazz);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.validation.Validator#validate(java.lang.Object, org.springframework.validation.Errors)
     */
    @Override
    public void validate(Object target, Errors errors) {

        UserRegistrationForm form = (UserRegistrationForm) target;

        // check not empty form
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "msg.user.noUserName");
        // rejectIfEmptyOrWhitespace reads each field through the Errors target, so the strings
        // must match form property names, and whitespace-only values count as empty.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname", "msg.user.noUserSurname");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "email", "msg.user.noUserEmail");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "password", "msg.user.noUserPassword");
        // Uses the same message code as the password field.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "passwordCheck", "msg.user.noUserPassword");
        // The captcha is only required when the form carries a captcha id; forms without one skip
        // every captcha check.
        if (form.getCaptchaId() != null) {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, "captcha", "msg.user.noCaptcha");
        }

        // check if user confirm data transfer agreement
        if (!form.isDataProcessingAgree()) {
            errors.rejectValue("dataProcessingAgree", "msg.user.noDataProcessingAccept");
        }

        // check email form validation
        EmailValidator eValidator = EmailValidator.getInstance();
        // Runs whatever the blank check found, so a missing email can collect a second error on
        // the same field.
        if (!eValidator.isValid(form.getEmail())) {
            errors.rejectValue("email", "msg.user.validation.email");
        }

        // check Captcha
        if (form.getCaptchaId() != null && StringUtils.isNotBlank(form.getCaptcha()) && captchaService!=null) {
            // Validation only happens when there is a captcha id, a non-blank answer and a
            // service.
            if (!captchaService.validate(captchaIdGenerator.getId(form.getCaptchaId()), form.getCaptcha())) {
                // Changes the form before the error is recorded; which fields are cleared is
                // decided by the form.
                form.clearFieldsAfterValidationError();
                errors.rejectValue("captcha", "msg.user.captcha.nomatch");
            }
        }

        // check if password=passwordCheck
        if (form.getPassword() != null && !form.getPassword().equals(form.getPasswordCheck())) {
            // Reached only for a non-null password that differs from passwordCheck. For example,
            // "abc" against "abd", or against a null passwordCheck, counts as a mismatch, while a
            // null password skips this check.
            form.clearFieldsAfterValidationError();
            // The error goes on both fields so that each input shows the message.
            errors.rejectValue("password", "msg.user.notEqualPasswordConfirmation");
            errors.rejectValue("passwordCheck", "msg.user.notEqualPasswordConfirmation");

        } 
    }

    /**
     * Setter for {@link UserRegistrationValidator#captchaIdGenerator}
     *
     * @param captchaIdGenerator
     */
    public void setCaptchaIdGenerator(CaptchaIdGenerator captchaIdGenerator) {
        this.captchaIdGenerator = captchaIdGenerator;
    }

    /**
     * Setter for {@link UserRegistrationValidator#captchaService}
     *
     * @param captchaService
     */
    public void setCaptchaService(CaptchaService captchaService) {
        this.captchaService = captchaService;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() {
        // Fails bean creation with IllegalArgumentException when either collaborator was not
        // injected.
        Assert.notNull(captchaService, "captchaService required");
        Assert.notNull(captchaIdGenerator, "captchaIdGenerator required");
    }
    

}
