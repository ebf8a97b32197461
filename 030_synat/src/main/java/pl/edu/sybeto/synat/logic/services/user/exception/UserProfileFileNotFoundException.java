package pl.edu.sybeto.synat.logic.services.user.exception;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/** No file of the requested kind is stored with the user's profile. */
public class UserProfileFileNotFoundException extends GeneralBusinessException {
	private static final long serialVersionUID = 1L;

	/**
	 * args fill the pattern's {} placeholders, as UserProfileNotFoundException does with the user
	 * id.
	 */
	public UserProfileFileNotFoundException(String messagePattern, Object... args) {
		super(messagePattern, args);
	}
}
