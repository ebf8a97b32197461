/*
 * Checks an invitation or registration form: name, surname, email and both password fields must be
 * non-blank, the data-processing consent must be given, the email must pass the commons email
 * check, and the two passwords must match.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import org.apache.commons.validator.EmailValidator;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class UserInvitationActionValidator implements Validator {

    /**
     * Accepts only this exact form class, so a subclass of it is not supported.
     */
    public boolean supports(Class<?> clazz) {
        return UserRegistrationForm.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        UserRegistrationForm form = (UserRegistrationForm) target;

        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "msg.user.noUserName");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname", "msg.user.noUserSurname");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "email", "msg.user.noUserEmail");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "password", "msg.user.noUserPassword");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "passwordCheck", "msg.user.noUserPassword");

        if (!form.isDataProcessingAgree()) {
            errors.rejectValue("dataProcessingAgree", "msg.user.noDataProcessingAccept");
        }

        // Every check runs even after earlier ones fail, so a blank email can collect both the
        // empty-field error and the format error.
        EmailValidator eValidator = EmailValidator.getInstance();
        if (!eValidator.isValid(form.getEmail())) {
            errors.rejectValue("email", "msg.user.validation.email");
        }

        // A null password skips this check, while a set password with a null confirmation counts
        // as a mismatch.
        if (form.getPassword() != null && !form.getPassword().equals(form.getPasswordCheck())) {
            form.clearFieldsAfterValidationError();
            errors.rejectValue("password", "msg.user.notEqualPasswordConfirmation");
            errors.rejectValue("passwordCheck", "msg.user.notEqualPasswordConfirmation");
        }
    }
}
