/*
 * Validates a password-change form in two stages. Both fields must be non-empty, and only when no
 * error exists yet are the two values compared. A mismatch is reported on the confirmation field.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers.validators;

import static pl.edu.sybeto.synat.console.ui.users.controllers.validators.ValidationMessagesConstants.MSG_VALIDATION_DIFFERENT_PASSWORDS;
import static pl.edu.sybeto.synat.console.ui.users.controllers.validators.ValidationMessagesConstants.MSG_VALIDATION_EMPTY;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.console.ui.users.model.PasswordConfirmation;

/**
 * Validator for form for changing user's password
 */

public class PasswordValidator implements Validator {

	private static final String PASSWORD = "password";
	private static final String CONFIRMED_PASSWORD = "confirmedPassword";

	@Override
	public boolean supports(Class<?> clazz) {
        return PasswordConfirmation.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		PasswordConfirmation passwordConfirmation = (PasswordConfirmation) target;
		
		if(passwordConfirmation != null) {
			ValidationUtils.rejectIfEmpty(errors, PASSWORD, MSG_VALIDATION_EMPTY);
			ValidationUtils.rejectIfEmpty(errors, CONFIRMED_PASSWORD, MSG_VALIDATION_EMPTY);
		} else {
			errors.reject(MSG_VALIDATION_EMPTY);
		}
		
		// The hasErrors check also covers a null target, which has already been rejected, so
		// getPassword is never called on null. On a mismatch both fields are reset to "" so the
		// form comes back without the entered values.
		if (!errors.hasErrors() && !passwordConfirmation.getPassword().equals(passwordConfirmation.getConfirmedPassword())) {
        	errors.rejectValue(CONFIRMED_PASSWORD, MSG_VALIDATION_DIFFERENT_PASSWORDS);
			passwordConfirmation.setPassword("");
			passwordConfirmation.setConfirmedPassword("");
        }
	}
}
