package pl.edu.sybeto.synat.application.exception;

/**
 * A date of the metadata that cannot be read.
 */
public class InvalidDateException extends BusinessException {

	private static final long serialVersionUID = 1L;

	/**
	 * Builds the message from the pattern and arguments through BusinessException, with no cause.
	 */
	public InvalidDateException(String messagePattern, Object... args) {
		super(messagePattern, args);
	}

	public InvalidDateException(Throwable cause, String messagePattern, Object... args) {
		super(cause, messagePattern, args);
	}
}
