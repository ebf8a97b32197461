package pl.edu.sybeto.synat.logic.services.user.exception;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/** No profile is stored for the given user. */
public class UserProfileNotFoundException extends GeneralBusinessException {
	private static final long serialVersionUID = 1L;

	public UserProfileNotFoundException(String userId) {
		// The user id fills the {} placeholder.
		super("User profile not found: {}", userId);
	}
}
