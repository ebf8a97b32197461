package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * A security token was not verified.
 */
public class TokenVerificationException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * Why a token was not verified.
	 */
	public enum REASONS {
		NOT_FOUND, TOKEN_INVALID, NOT_SUPPORTED
	}

	private final REASONS reason;

	public TokenVerificationException(REASONS reason) {
		// The reason fills the {} of the message. getReason lets callers branch on it without
		// parsing the text.
		super("Token verification failed: {}", reason);
		this.reason = reason;
	}

	public REASONS getReason() {
		return reason;
	}
}
