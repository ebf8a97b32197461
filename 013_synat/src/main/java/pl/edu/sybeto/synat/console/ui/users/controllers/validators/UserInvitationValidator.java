/*
 * Validates an invitation form. The email must be non-blank, pass Commons Validator's
 * EmailValidator and not belong to an existing user according to the user business service. The
 * name and surname must be non-blank. Each problem is recorded on its own field with a distinct
 * message code.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers.validators;

import org.apache.commons.validator.EmailValidator;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.console.ui.users.model.UserInvitation;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Validation of user's invitation.
 * 
 */
public class UserInvitationValidator implements Validator {

	/**
	 * Set through setUserService and called inside validate, so it must be injected before any
	 * invitation is validated.
	 */
	private UserBusinessService userService;

    @Override
    public boolean supports(Class<?> clazz) {
        // isAssignableFrom also accepts subclasses of UserInvitation.
        return UserInvitation.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {

		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "email", "user.invitation.error.email.empty");

		UserInvitation invitation = (UserInvitation) target;
		// A well-formed address is then looked up with the user service, and an existing user is
		// rejected on the email field.
		if (!errors.hasErrors() && !EmailValidator.getInstance().isValid(invitation.getEmail())) {
			errors.rejectValue("email", "user.invitation.error.email.invalid");
		} else if (userService.userExists(invitation.getEmail())) {
			errors.rejectValue("email", "user.invitation.error.email.exist");
		}

        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "user.invitation.error.name.empty");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname", "user.invitation.error.surname.empty");
    }

	/**
	 * User service injection
	 */
	public void setUserService(UserBusinessService userService) {
		this.userService = userService;
	}
}
