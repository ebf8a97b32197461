/*
 * Holds a password form: the id of the user whose password is set and the new password typed
 * twice; the class only stores the three strings and does not compare the two copies.
 */
package pl.edu.sybeto.synat.console.ui.users.model;

/**
 * Form of a new password for a user, typed twice.
 */
public class PasswordConfirmation {

	private String userId;

	private String password;

	private String confirmedPassword;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmedPassword() {
		return confirmedPassword;
	}

	public void setConfirmedPassword(String confirmedPassword) {
		this.confirmedPassword = confirmedPassword;
	}
}
