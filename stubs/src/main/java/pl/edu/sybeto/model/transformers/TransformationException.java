/* Stand-in for the metadata transformers library of the same maker, which no registry serves: called members only. */
package pl.edu.sybeto.model.transformers;

import org.slf4j.helpers.MessageFormatter;

/** A failure to read or write metadata; the message may hold {} placeholders for the arguments. */
public class TransformationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TransformationException(String message) {
		super(message);
	}

	public TransformationException(Throwable cause) {
		super(cause);
	}

	public TransformationException(Throwable cause, String message, Object... args) {
		super(MessageFormatter.arrayFormat(message, args).getMessage(), cause);
	}
}
