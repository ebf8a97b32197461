/*
 * Spring validator for the new-thread form. A name or first post that is null, empty or only
 * whitespace is rejected under its own message code, and both checks run, so one submission can
 * report both errors.
 */
package pl.edu.sybeto.synat.portal.web.discussions;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * A new thread needs a name and a first post.
 */
public class DiscussionNewThreadFormValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        return DiscussionNewThreadForm.class.isAssignableFrom(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "portal.discussion.newThread.nameEmpty");
        // This check runs even when the name failed, so the user sees every missing field at once.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "firstPost", "portal.discussion.newThread.firstPostEmpty");
    }
}
