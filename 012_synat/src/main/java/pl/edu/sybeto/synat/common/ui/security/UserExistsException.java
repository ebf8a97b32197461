/*
 * Signals a business error when a user id already exists. The id constructor passes
 * BusinessException a "{}" template followed by the id.
 */
package pl.edu.sybeto.synat.common.ui.security;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * User already exists
 *
 */
public class UserExistsException extends BusinessException {

	private static final long serialVersionUID = 2958071003020803462L;

	public UserExistsException() {
		super();
	}

	public UserExistsException(String userId) {
		super("User with id {} already exists", userId);
	}

}
