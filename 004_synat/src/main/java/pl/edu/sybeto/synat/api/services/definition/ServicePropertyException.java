package pl.edu.sybeto.synat.api.services.definition;

import org.slf4j.helpers.MessageFormatter;

/**
 * Thrown when service properties do not match the service definition. The message may hold {}
 * placeholders filled with the arguments.
 */
public class ServicePropertyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServicePropertyException(String message, Object... args) {
		// Each {} takes the next argument, so ("Missing {}", "x") gives "Missing x". No cause is
		// attached.
		super(MessageFormatter.arrayFormat(message, args).getMessage());
	}
}
