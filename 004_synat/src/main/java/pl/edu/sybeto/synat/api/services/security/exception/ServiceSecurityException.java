package pl.edu.sybeto.synat.api.services.security.exception;

import org.slf4j.helpers.MessageFormatter;

/**
 * Thrown when a service user is not authenticated or not allowed to call a service. The message may
 * hold {} placeholders filled with the arguments.
 */
public class ServiceSecurityException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceSecurityException(String message, Object... args) {
		// Placeholders are filled in order: ("User {} may not call {}", "a", "b") gives "User a
		// may not call b".
		super(MessageFormatter.arrayFormat(message, args).getMessage());
	}
}
