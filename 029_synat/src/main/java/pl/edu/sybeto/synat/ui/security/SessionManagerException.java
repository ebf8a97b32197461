package pl.edu.sybeto.synat.ui.security;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * A session or account operation failed; the message is a message key.
 */
public class SessionManagerException extends BusinessException {

	private static final long serialVersionUID = -2532069151935315733L;

	public SessionManagerException(String messageKey) {
		super(messageKey);
	}

	public SessionManagerException(String messageKey, Throwable cause) {
		// BusinessException takes the cause first, so the arguments are swapped here.
		super(cause, messageKey);
	}

	public SessionManagerException(Throwable cause) {
		super(cause);
	}
}
