package pl.edu.sybeto.synat.api.services.profile.exception;

import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * No profile of this user. Not a ServiceException: the profile service lets it through to its caller while it logs store failures.
 */
public class UserProfileNotFoundException extends GeneralServiceException {

	private static final long serialVersionUID = 1L;

	public UserProfileNotFoundException(String userId) {
		// The user id fills the {} of the message.
		super("User profile {} not found", userId);
	}
}
