/*
 * ServiceException subtype for process code, with no state of its own. Its four constructors
 * mirror ServiceException's: none, a pattern with arguments, a cause with a pattern, or a cause
 * alone.
 */
package pl.edu.sybeto.synat.services.process.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class ProcessElementStatusNotFoundException extends ServiceException {

	public ProcessElementStatusNotFoundException() {
		super();
	}

	public ProcessElementStatusNotFoundException(String messagePattern, Object... args) {
		super(messagePattern, args);
	}

	/**
	 * Keeps the underlying cause while also passing a pattern and arguments to the superclass.
	 */
	public ProcessElementStatusNotFoundException(Throwable cause, String messagePattern, Object... args) {
		super(cause, messagePattern, args);
	}

	public ProcessElementStatusNotFoundException(Throwable cause) {
		super(cause);
	}

}
