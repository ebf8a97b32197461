/*
 * Validates a User add form. supports matches the User class exactly. validate rejects an empty
 * domain, flags, roles or identifiers property with the shared empty-value code, and a null target
 * produces a single global error.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers.validators;

import static pl.edu.sybeto.synat.console.ui.users.controllers.validators.ValidationMessagesConstants.MSG_VALIDATION_EMPTY;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.api.services.usercatalog.model.User;

/**
 * Validator for user add form
 */
public class UserValidator implements Validator {

	private static final String USER = "user";
	/**
	 * Property paths on the User bean checked by rejectIfEmpty, which treats a null or empty value
	 * as missing.
	 */
	private static final String DOMAIN = "domain";
	private static final String FLAGS = "flags";
	private static final String ROLES = "roles";
	private static final String IDENTIFIERS = "identifiers";
	

	public boolean supports(Class<?> clazz) {
        return User.class.equals(clazz);
    }

    public void validate(Object target, Errors errors) {
        User user = (User)target;
        
        if (user != null) {
        	ValidationUtils.rejectIfEmpty(errors, DOMAIN, MSG_VALIDATION_EMPTY);
        	ValidationUtils.rejectIfEmpty(errors, FLAGS, MSG_VALIDATION_EMPTY);
        	ValidationUtils.rejectIfEmpty(errors, ROLES, MSG_VALIDATION_EMPTY);
        	ValidationUtils.rejectIfEmpty(errors, IDENTIFIERS, MSG_VALIDATION_EMPTY);
        } else {
        	 errors.reject(MSG_VALIDATION_EMPTY);
        }        
    }
}
