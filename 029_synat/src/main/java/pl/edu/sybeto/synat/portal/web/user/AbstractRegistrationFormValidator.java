package pl.edu.sybeto.synat.portal.web.user;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.portal.services.user.passwordchecker.PasswordCorrectnessChecker;

/**
 * Checks shared by the validators of registration forms ({@link UserRegistrationForm}): the
 * e-mail and the password with its repetition.
 */
public abstract class AbstractRegistrationFormValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        // Subclasses of the registration form are accepted too.
        return UserRegistrationForm.class.isAssignableFrom(clazz);
    }

    /**
     * The e-mail (the login) must be given and well formed.
     */
    protected void validateEmail(UserRegistrationForm form, Errors errors) {
        if (StringUtils.isBlank(form.getEmail())) {
            errors.rejectValue("email", "msg.user.noUserEmail");
        } else if (!EmailValidator.getInstance().isValid(form.getEmail().trim())) {
            errors.rejectValue("email", "msg.user.validation.email");
        }
    }

    /**
     * The password must be given, pass the checker's rules, and be repeated the same in
     * "passwordCheck".
     */
    protected void validatePassword(UserRegistrationForm form, Errors errors, PasswordCorrectnessChecker passwordChecker) {
        // Only null and "" count as empty. A whitespace-only password goes on to the checker.
        ValidationUtils.rejectIfEmpty(errors, "password", "msg.user.noUserPassword");
        // Each later check runs only if no password error exists yet, so an empty password is not
        // also reported as malformed.
        if (!errors.hasFieldErrors("password") && !passwordChecker.isPasswordCorrect(form.getPassword())) {
            errors.rejectValue("password", passwordChecker.getInvalidFormatMessage());
        }
        // A failed format check skips the match check. A mismatch is reported on "passwordCheck",
        // so it does not count as a "password" error.
        if (!errors.hasFieldErrors("password") && !StringUtils.equals(form.getPassword(), form.getPasswordCheck())) {
            errors.rejectValue("passwordCheck", "msg.user.differentPasswords");
        }
    }
}
