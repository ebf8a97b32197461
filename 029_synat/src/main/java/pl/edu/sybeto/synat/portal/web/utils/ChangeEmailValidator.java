/*
 * Checks the e-mail change form in a fixed order and stops at the first failure. The new address
 * must be given, well formed and equal to its repetition, the password must authenticate the user,
 * and no account may already use the new address. The user service is consulted only once the
 * earlier checks pass, so a malformed address never reaches authentication or the existence
 * lookup.
 */
package pl.edu.sybeto.synat.portal.web.utils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.EmailValidator;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Validates the e-mail change form of the logged user: a well formed new address, typed twice,
 * not used by another account, and the user's password.
 */
public class ChangeEmailValidator implements Validator {

	private final UserBusinessService userBusinessService;

	public ChangeEmailValidator(UserBusinessService userBusinessService) {
		this.userBusinessService = userBusinessService;
	}

	@Override
	public boolean supports(Class<?> clazz) {
		return ChangeEmailForm.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		ChangeEmailForm form = (ChangeEmailForm) target;
		String newEmail = form.getNewEmail();
		// The login from the current credentials wins. Only when it is null is the current e-mail
		// from the form used to authenticate.
		String login = userBusinessService.getCurrentCredentials().getLogin();
		if (login == null) {
			login = form.getCurrentEmail();
		}
		if (StringUtils.isBlank(newEmail)) {
			errors.rejectValue("newEmail", "msg.user.noNewUserEmail");
		} else if (!EmailValidator.getInstance().isValid(newEmail)) {
			errors.rejectValue("newEmail", "msg.user.validation.email");
		} else if (!StringUtils.equals(newEmail, form.getCheckNewEmail())) {
			// A mismatch marks both fields, so both are shown as wrong.
			errors.rejectValue("newEmail", "msg.user.notEqualEmailConfirmation");
			errors.rejectValue("checkNewEmail", "msg.user.notEqualEmailConfirmation");
		} else if (StringUtils.isEmpty(form.getPassword()) || !userBusinessService.authenticate(login, form.getPassword())) {
			errors.rejectValue("password", "msg.user.invalidUserPassword");
		} else if (userBusinessService.userExists(newEmail)) {
			errors.rejectValue("newEmail", "msg.user.loginAlreadyExists");
		}
	}
}
