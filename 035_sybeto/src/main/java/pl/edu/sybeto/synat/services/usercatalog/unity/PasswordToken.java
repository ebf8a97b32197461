package pl.edu.sybeto.synat.services.usercatalog.unity;

/**
 * A password credential as the Unity REST admin API takes it (written as JSON).
 */
public class PasswordToken {

	private final String password;

	/**
	 * Holds the password as plain text for the request body.
	 */
	public PasswordToken(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
