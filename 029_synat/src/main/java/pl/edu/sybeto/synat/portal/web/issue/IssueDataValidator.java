/*
 * Validates issue reports and discipline suggestions bound from web forms, recording failures in
 * Spring's Errors. A DisciplineSuggestion gets only the captcha check, reported as an object-level
 * error. An IssueData needs a non-blank subject of at most 255 characters, a body when the data
 * says one is required, and, for users without ROLE_USER, a well-formed email and a passing
 * captcha tied to the captcha field. The captcha is checked remotely only when captchaEnabled is
 * set, using the ReCaptcha client that afterPropertiesSet requires to be injected.
 */
package pl.edu.sybeto.synat.portal.web.issue;

import net.tanesha.recaptcha.ReCaptcha;
import net.tanesha.recaptcha.ReCaptchaResponse;

import org.apache.commons.validator.routines.EmailValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.common.ui.security.recaptcha.ReCaptchaVerification;
import pl.edu.sybeto.synat.portal.web.user.SecurityUtils;

public class IssueDataValidator implements Validator, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(IssueDataValidator.class);

    private final static String SUBJECT = "subject";

    private final static String BODY = "body";

    private final static String EMAIL = "email";

    private final static String CAPTCHA = "captcha";

    private ReCaptcha reCaptcha;

    private boolean captchaEnabled;

    @Override
    public boolean supports(Class<?> clazz) {
        // Uses equals rather than isAssignableFrom, so subclasses of either class are not
        // supported.
        return IssueData.class.equals(clazz) || DisciplineSuggestion.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        if (target instanceof DisciplineSuggestion) {
            // The null field makes a captcha failure a global error, and the suggestion receives
            // no other checks.
            validateCaptcha(errors, ((DisciplineSuggestion) target).getReCaptchaVerification(), null);
            return;
        }
        IssueData issueData = (IssueData) target;

        ValidationUtils.rejectIfEmptyOrWhitespace(errors, SUBJECT, "portal.issue.validation.subjectRequired");
        if (issueData.isBodyRequired()) {
            ValidationUtils.rejectIfEmptyOrWhitespace(errors, BODY, "portal.issue.validation.bodyRequired");
        }

        // This runs even after a required-field rejection, so a subject of 256 characters is
        // rejected as too long, while 255 passes.
        if (issueData.getSubject().length() > 255) {
            errors.rejectValue(SUBJECT, "portal.issue.validation.subjectTooLong");
        }

        // Logged-in users skip both email and captcha; anonymous users must pass both.
        if (!SecurityUtils.hasRole("ROLE_USER")) {
            validateEmail(errors, issueData);
            validateCaptcha(errors, issueData.getReCaptchaVerification(), CAPTCHA);
        }
    }


    private void validateCaptcha(Errors errors, ReCaptchaVerification verification, String field) {
        // The role is checked again here because the DisciplineSuggestion path calls this
        // directly; with captchaEnabled false no remote call is made and no error is added.
        if (!SecurityUtils.hasRole("ROLE_USER") && captchaEnabled) {
            logger.debug("verifyReCaptcha = " + verification.getRemoteAddress() + "," + verification.getChallenge() + "," + verification.getResponse());

            ReCaptchaResponse reCaptchaResponse = reCaptcha.checkAnswer(verification.getRemoteAddress(), verification.getChallenge(), verification.getResponse());
            // A null field gives an object-level error through reject; otherwise the error is
            // attached to the named field.
            if (!reCaptchaResponse.isValid() && field == null) {
                errors.reject("msg.user.captcha.nomatch");
            } else if (!reCaptchaResponse.isValid()) {
                errors.rejectValue(field, "msg.user.captcha.nomatch");
            }
        }
    }

    private void validateEmail(Errors errors, IssueData issueData) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, EMAIL, "portal.issue.validation.emailRequired");
        // Format is checked only when the required check added no email error, so a blank email
        // yields one error, not two.
        if (errors.getFieldError(EMAIL) == null) {
            EmailValidator eValidator = EmailValidator.getInstance();

            if (!eValidator.isValid(issueData.getEmail())) {
                errors.rejectValue(EMAIL, "portal.issue.validation.wrongEmail");
            }
        }
    }

    public void setReCaptcha(ReCaptcha reCaptcha) {
        this.reCaptcha = reCaptcha;
    }

    @Override
    public void afterPropertiesSet() {
        // Only the client is asserted; captchaEnabled stays false unless its setter is called.
        Assert.notNull(reCaptcha, "reCaptcha required");

    }

    public void setCaptchaEnabled(boolean captchaEnabled) {
        this.captchaEnabled = captchaEnabled;
    }
}
