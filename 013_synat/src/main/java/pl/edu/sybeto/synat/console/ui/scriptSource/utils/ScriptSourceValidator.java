package pl.edu.sybeto.synat.console.ui.scriptSource.utils;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSource;

/**
 * Validator of the script source form: a script source is saved under its name with its content,
 * so both are required.
 */
public class ScriptSourceValidator implements Validator {

	private static final String ERR_MSG = "container.platform.users.formValidation.empty";

	@Override
	public boolean supports(Class<?> clazz) {
		// Exact class match, so a subclass of ScriptSource is not supported.
		return ScriptSource.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		// Empty or whitespace-only values are rejected. Both fields share one message key.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", ERR_MSG);
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "content", ERR_MSG);
	}
}
