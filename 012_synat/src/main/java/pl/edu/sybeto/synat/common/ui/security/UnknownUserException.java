/*
 * Signals a business error for a user id that is not registered. The id constructor passes
 * BusinessException a message template with one "{}" slot, followed by the id.
 */
package pl.edu.sybeto.synat.common.ui.security;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * User with given id is unknown/not registered.
 *
 */
public class UnknownUserException extends BusinessException {

	private static final long serialVersionUID = -6541770976986940064L;

	public UnknownUserException() {
		super();
	}

	public UnknownUserException(String userId) {
		super("User {} is unknown", userId);
	}

}
