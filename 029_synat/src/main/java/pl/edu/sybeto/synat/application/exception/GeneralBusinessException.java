/*
 * Thin subclass of BusinessException. Each of its four constructors passes its arguments straight
 * to the matching parent constructor, so {} patterns and a trailing Throwable behave exactly as in
 * the parent.
 */
package pl.edu.sybeto.synat.application.exception;

/**
 * Business exception of no more specific kind.
 */
public class GeneralBusinessException extends BusinessException {

	private static final long serialVersionUID = -1806563880427880129L;

	public GeneralBusinessException() {
		super();
	}

	public GeneralBusinessException(String messagePattern, Object... args) {
		super(messagePattern, args);
	}

	public GeneralBusinessException(Throwable cause, String messagePattern, Object... args) {
		super(cause, messagePattern, args);
	}

	public GeneralBusinessException(Throwable cause) {
		super(cause);
	}
}
