package pl.edu.sybeto.synat.portal.web.discussions.validators;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.portal.web.discussions.forms.JoinGroupForm;

/**
 * A request to join a group must carry a message to the moderators.
 */
public class JoinGroupFormValidator implements Validator {

	@Override
	public boolean supports(Class<?> clazz) {
		return JoinGroupForm.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		// Only the message is checked; the group is not validated here.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "message", "portal.discussion.joinGroup.messageEmpty");
	}
}
