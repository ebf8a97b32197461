/*
 * Exception type for process-service code that adds no fields or behaviour. Each constructor
 * passes its arguments unchanged to the matching ServiceException constructor.
 */
package pl.edu.sybeto.synat.services.process.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class NoProcessException extends ServiceException {

	public NoProcessException() {
		super();
	}

	/**
	 * The pattern and arguments are forwarded as given; this class does no formatting of its own.
	 */
	public NoProcessException(String messagePattern, Object... args) {
		super(messagePattern, args);
	}

	public NoProcessException(Throwable cause, String messagePattern, Object... args) {
		super(cause, messagePattern, args);
	}

	public NoProcessException(Throwable cause) {
		super(cause);
	}

}
