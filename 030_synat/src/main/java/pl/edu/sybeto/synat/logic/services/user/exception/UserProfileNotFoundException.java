package pl.edu.sybeto.synat.logic.services.user.exception;

/** No profile is stored for the given user. */
public class UserProfileNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UserProfileNotFoundException(String userId) {
		super("User profile not found: " + userId);
	}
}
