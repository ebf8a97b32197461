package pl.edu.sybeto.synat.api.services.profile.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * No profile of this user.
 */
public class UserProfileNotFoundException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public UserProfileNotFoundException(String userId) {
		super("User profile {} not found", userId);
	}
}
