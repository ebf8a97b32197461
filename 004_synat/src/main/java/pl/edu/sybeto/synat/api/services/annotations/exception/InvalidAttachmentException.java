/*
 * Service exception for an invalid annotation attachment. One constructor names the attachment by
 * id; the other names it by path and adds the reason as a second message argument.
 */
package pl.edu.sybeto.synat.api.services.annotations.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * An attachment of an annotation is not valid.
 */
public class InvalidAttachmentException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public InvalidAttachmentException(String attachmentId) {
		super("Attachment {} is not valid", attachmentId);
	}

	public InvalidAttachmentException(String attachmentPath, String reason) {
		super("Attachment {} is not valid: {}", attachmentPath, reason);
	}
}
