/*
 * Checks that a user profile's name, surname and email are filled in and that the email is well
 * formed, recording each failure in the Spring Errors object under a message code.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import org.apache.commons.validator.EmailValidator;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.portal.model.user.UserProfile;

public class UserProfileValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        // An exact class match, so subclasses of UserProfile are not supported.
        return UserProfile.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        // the logic model's profile (EditUserProfileController) holds these values in coverable values
        String value = target instanceof UserProfile ? "" : ".value";

        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name" + value, "container.form.field.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname" + value, "container.form.field.required");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "email" + value, "container.form.field.required");
        
        EmailValidator emailValidator = EmailValidator.getInstance();
		// Runs even after the required check, so a blank email can collect a second error on the
		// same field.
		if (!emailValidator.isValid((String) errors.getFieldValue("email" + value))) {
			errors.rejectValue("email" + value, "msg.user.validation.email");
		}
    }
}
