/*
 * Spring validator for MessageData forms that requires a non-blank body and subject and caps the
 * subject at 255 characters, recording each failure as a field error with a message code.
 */
package pl.edu.sybeto.synat.console.ui.users.model;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class MessageDataValidator implements Validator {

    private static final String SUBJECT = "subject";
    private static final String BODY = "body";
    
    @Override
    public boolean supports(Class<?> clazz) {
        // Exact class match, so subclasses of MessageData are not supported.
        return MessageData.class.equals(clazz);
    }

    @Override
    public void validate(Object target, Errors errors) {
        MessageData messageData = (MessageData)target;
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, BODY, "console.messaging.bodyRequired");
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, SUBJECT, "console.messaging.subjectRequired");
        // The null guard is needed because a null subject has already been rejected above; a
        // subject of 300 spaces gets both the required and the too-long errors.
        if(messageData.getSubject() != null && messageData.getSubject().length() > 255){
            errors.rejectValue(SUBJECT, "console.messaging.subjectToLong");
        }
    }

}
