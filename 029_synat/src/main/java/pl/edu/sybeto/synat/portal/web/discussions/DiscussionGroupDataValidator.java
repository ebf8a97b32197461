/*
 * Spring validator for a discussion group bound from a form. It rejects a blank name and a missing
 * visibility, and records each failure as a field error with a message code for the view to
 * resolve.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;

/**
 * A new discussion group needs a name and a visibility.
 */
public class DiscussionGroupDataValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return DiscussionGroup.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "portal.discussion.group.nameEmpty");
        // Only a null or empty value fails here; for the name, a whitespace-only value also fails.
        ValidationUtils.rejectIfEmpty(errors, "visibility", "portal.discussion.group.visibilityEmpty");
    }
}
