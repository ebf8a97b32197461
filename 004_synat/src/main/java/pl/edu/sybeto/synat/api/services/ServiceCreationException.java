package pl.edu.sybeto.synat.api.services;

import org.slf4j.helpers.MessageFormatter;

/**
 * Thrown when a service cannot be created. The message may hold {} placeholders filled with the
 * arguments.
 */
public class ServiceCreationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceCreationException(Throwable cause) {
		super(cause);
	}

	/**
	 * The args fill the message's {} placeholders in order, e.g. "Service {} failed" with "store"
	 * gives "Service store failed". This constructor sets no cause.
	 */
	public ServiceCreationException(String message, Object... args) {
		super(MessageFormatter.arrayFormat(message, args).getMessage());
	}
}
