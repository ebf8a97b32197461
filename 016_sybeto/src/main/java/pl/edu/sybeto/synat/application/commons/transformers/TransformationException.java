package pl.edu.sybeto.synat.application.commons.transformers;

import org.slf4j.helpers.MessageFormatter;

/** A failure to read or write metadata; the message may hold {} placeholders for the arguments. */
public class TransformationException extends RuntimeException {

	/**
	 * Unchecked, so methods that declare it don't force their callers to catch it.
	 */
	private static final long serialVersionUID = 1L;

	public TransformationException(String message) {
		super(message);
	}

	public TransformationException(Throwable cause) {
		super(cause);
	}

	public TransformationException(Throwable cause, String message, Object... args) {
		// Each {} is replaced by the next argument, e.g. "No {} for {}" with "x" and "y" gives "No
		// x for y".
		super(MessageFormatter.arrayFormat(message, args).getMessage(), cause);
	}
}
