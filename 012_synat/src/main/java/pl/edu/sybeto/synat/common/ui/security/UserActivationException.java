/*
 * Signals a business error when a user cannot be activated. The two-argument constructor passes a
 * template with two "{}" slots, followed by the user id and the reason, in that order.
 */
package pl.edu.sybeto.synat.common.ui.security;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * Error during user activation
 *
 */
public class UserActivationException extends BusinessException {

	private static final long serialVersionUID = -2089164180331446862L;

	public UserActivationException() {
		super();
	}

	public UserActivationException(String userId, String reason) {
		super("Cannot activate user {}. Reason: {}", userId, reason);
	}

}
