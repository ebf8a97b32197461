/*
 * Validates StaticDocument form objects for Spring binding: a null target gets one global error
 * and nothing else is checked. Otherwise prefix, id, title and content are each tested on their
 * own, so one call can record up to four field errors, all under the same empty-value message
 * code.
 */
package pl.edu.sybeto.synat.container.ui.staticContent.validators;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;

public class StaticDocumentValidator implements Validator{
	
	public boolean supports(Class<?> clazz) {
		// Uses exact class equality, so subclasses of StaticDocument are not reported as
		// supported.
		return StaticDocument.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		StaticDocument staticDocument = (StaticDocument) target;
		  if (staticDocument == null) {
	    	errors.reject("container.platform.users.formValidation.null");
	    	return;
	    }
		 
		if(staticDocument.getPrefix() == null || staticDocument.getPrefix().isEmpty()){
			errors.rejectValue("prefix", "container.platform.users.formValidation.empty");
		}
		
		if(staticDocument.getId() == null || staticDocument.getId().isEmpty()){
			errors.rejectValue("id", "container.platform.users.formValidation.empty");
		}
		
		
		if(staticDocument.getTitle() == null || staticDocument.getTitle().isEmpty()){
			errors.rejectValue("title", "container.platform.users.formValidation.empty");
		}
		
		if(staticDocument.getContent() == null || staticDocument.getContent().isEmpty()){
			errors.rejectValue("content", "container.platform.users.formValidation.empty");
		}

	}

}
