package pl.edu.sybeto.synat.application.exception;

/**
 * Content that can't be processed as asked.
 */
public class InvalidContentException extends BusinessException {

	private static final long serialVersionUID = 5316645007612530410L;

	public InvalidContentException(String messagePattern, Object... args) {
		// The {} slots are filled as in BusinessException.
		super(messagePattern, args);
	}
}
