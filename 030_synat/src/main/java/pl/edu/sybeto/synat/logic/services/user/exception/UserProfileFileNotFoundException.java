package pl.edu.sybeto.synat.logic.services.user.exception;

/** No file of the given kind is stored with the user's profile. */
public class UserProfileFileNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UserProfileFileNotFoundException(String message) {
		super(message);
	}
}
