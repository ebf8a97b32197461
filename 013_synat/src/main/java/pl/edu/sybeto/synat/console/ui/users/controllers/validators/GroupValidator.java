/*
 * Validates a Group form object. supports matches the Group class exactly, not subclasses.
 * validate rejects an empty id, groupName, nested name or nested domain with the shared
 * empty-value code, and a null target becomes a global error instead of field errors.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers.validators;

import static pl.edu.sybeto.synat.console.ui.users.controllers.validators.ValidationMessagesConstants.MSG_VALIDATION_EMPTY;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.api.services.usercatalog.model.Group;

/**
 * Validator for group form
 */
public class GroupValidator implements Validator {

	/**
	 * Bean property paths resolved by Errors; the dotted paths reach into the groupName property's
	 * name and domain.
	 */
	private static final String ID = "id";
	private static final String DOMAIN = "groupName.domain";
	private static final String NAME = "groupName.name";
	private static final String GROUPNAME = "groupName";


	public boolean supports(Class<?> clazz) {
        return Group.class.equals(clazz);
    }

    public void validate(Object target, Errors errors) {
        Group group = (Group)target;
        
        if (group != null) {
        	ValidationUtils.rejectIfEmpty(errors, ID, MSG_VALIDATION_EMPTY);
        	ValidationUtils.rejectIfEmpty(errors, GROUPNAME, MSG_VALIDATION_EMPTY);
        	ValidationUtils.rejectIfEmpty(errors, NAME, MSG_VALIDATION_EMPTY);
        	ValidationUtils.rejectIfEmpty(errors, DOMAIN, MSG_VALIDATION_EMPTY);
        } else {
        	 errors.reject(MSG_VALIDATION_EMPTY);
        }        
    }
}
