/*
 * Checks a submitted mail form before delivery: the subject must be non-blank and at most 255
 * characters, and receivers are required unless the message goes to the issue handler. When the
 * receivers field itself passes, the receiver list is scanned and one error is added at the first
 * entry with an empty id.
 */
package pl.edu.sybeto.synat.portal.web.messaging;

import org.apache.commons.lang.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

import pl.edu.sybeto.synat.portal.model.messaging.MailMessageData;
import pl.edu.sybeto.synat.portal.model.messaging.MailMessageInterlocutor;

public class MailMessageDataValidator implements Validator {

	@Override
	public boolean supports(Class<?> clazz) {
	    // Uses an exact class match, so subclasses of MailMessageData are not reported as
	    // supported.
	    return MailMessageData.class.equals(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		MailMessageData mailMessageData = (MailMessageData) target;
		if(!mailMessageData.isIssueHandlerReceiver()) { // no receivers for issue handler
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "receivers", "portal.messaging.receiversRequired");
		}
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "subject", "portal.messaging.subjectRequired");
		// Runs even if the blank check has already failed; a 256-character subject is rejected,
		// while 255 passes.
		if(mailMessageData.getSubject().length() > 255) {
			errors.rejectValue("subject", "portal.messaging.subjectTooLong");
		}
		// The list is scanned only when receivers has no error yet, so the field gets at most one
		// error, and the labelled break stops at the first empty id.
		if(errors.getFieldError("receivers") == null && !mailMessageData.isIssueHandlerReceiver()) {
			ROLE_VALIDATION_FAILED:
			for(MailMessageInterlocutor msgInterloc : mailMessageData.getReceiversList()) {
				if(StringUtils.isEmpty(msgInterloc.getId())) {
					errors.rejectValue("receivers", "portal.messaging.receiverNotExists");
					break ROLE_VALIDATION_FAILED;
				}
			}
		}
	}

}
