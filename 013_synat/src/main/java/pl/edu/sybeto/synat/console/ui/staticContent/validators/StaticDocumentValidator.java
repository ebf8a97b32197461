/*
 * Spring Validator for StaticDocument edit and create forms. It flags each of four required
 * properties that is empty, or it records a global error when there is no object.
 */
package pl.edu.sybeto.synat.console.ui.staticContent.validators;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;

/**
 * Validate StaticDocument object editing/creating forms.
 * 
 * @see org.springframework.validation.Validator
 */
public class StaticDocumentValidator implements Validator{
	
	/**
	 * These constants are bean property paths, and Errors reads the values through them.
	 */
	private static final String PREFIX = "prefix";
	private static final String ID = "id";
	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	
	/**
	 * One message code is shared by all four properties, so only the field name tells them apart.
	 */
	private static final String ERR_MSG = "container.platform.users.formValidation.empty";
	
	@Override
	public boolean supports(Class<?> clazz) {
		return StaticDocument.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		StaticDocument staticDocument = (StaticDocument) target;
		
		if(staticDocument != null){
		    // rejectIfEmpty fails on null or an empty string. A title of "  " passes, while ""
		    // records an error on title.
		    ValidationUtils.rejectIfEmpty(errors, PREFIX, ERR_MSG);
		    ValidationUtils.rejectIfEmpty(errors, ID, ERR_MSG);
		    ValidationUtils.rejectIfEmpty(errors, TITLE, ERR_MSG);
		    ValidationUtils.rejectIfEmpty(errors, CONTENT, ERR_MSG);
		} else {
			// A global error with no field, because there are no properties to check.
			errors.reject("container.platform.users.formValidation.null");
		}
	}
}
