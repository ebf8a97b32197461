/*
 * Validates the invitation form: name and surname must be non-blank, the data-processing consent
 * must be ticked, and the base-class email and password checks run last, the password check using
 * the injected checker.
 */
package pl.edu.sybeto.synat.portal.web.user;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;

import pl.edu.sybeto.synat.portal.services.user.passwordchecker.PasswordCorrectnessChecker;

/*
 * Validation for invitation action
 */
public class UserInvitationActionValidator extends AbstractRegistrationFormValidator implements InitializingBean{

	private PasswordCorrectnessChecker passwordChecker;

	@Override
	public void validate(Object target, Errors errors) {
		
		UserRegistrationForm form = (UserRegistrationForm) target;

		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "msg.user.noUserName");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "surname", "msg.user.noUserSurname");

		// Consent is a plain boolean, so an unticked box fails here rather than through the
		// empty-value checks above.
		if (!form.isDataProcessingAgree()) {
			errors.rejectValue("dataProcessingAgree", "msg.user.noDataProcessingAccept");
		}
		
		validateEmail(form, errors);
		validatePassword(form, errors, this.passwordChecker);
	}

	public void setPasswordChecker(PasswordCorrectnessChecker passwordChecker) {
		this.passwordChecker = passwordChecker;
	}
	
	@Override
	public void afterPropertiesSet() {
		// Stops bean start-up when no checker was injected, since validate passes it straight to
		// the password check.
		Assert.notNull(this.passwordChecker, "passwordChecker required");
	}
}
