package pl.edu.sybeto.synat.portal.exceptions;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * An action needs the profile of a logged user, and no user is logged in.
 */
public class UserProfileNotSetException extends BusinessException {

	private static final long serialVersionUID = 2167455802541315626L;

	public UserProfileNotSetException() {
		// The message is fixed and names nothing about the action that needed the profile.
		super("User profile is not set");
	}
}
