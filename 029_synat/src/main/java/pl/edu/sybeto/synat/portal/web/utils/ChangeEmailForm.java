/*
 * Holds the fields of the e-mail change form that ChangeEmailValidator checks: the current
 * address, the new address with its repetition, and the password.
 */
package pl.edu.sybeto.synat.portal.web.utils;

/**
 * Data of the e-mail change form.
 */
public class ChangeEmailForm {

	private String currentEmail;

	private String newEmail;

	private String checkNewEmail;

	private String password;

	public ChangeEmailForm() {
	}

	public String getCurrentEmail() {
		return currentEmail;
	}

	public void setCurrentEmail(String currentEmail) {
		this.currentEmail = currentEmail;
	}

	public String getNewEmail() {
		return newEmail;
	}

	public void setNewEmail(String newEmail) {
		this.newEmail = newEmail;
	}

	public String getCheckNewEmail() {
		return checkNewEmail;
	}

	public void setCheckNewEmail(String checkNewEmail) {
		this.checkNewEmail = checkNewEmail;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Clears the password alone. A form sent back with errors keeps the typed addresses but needs
	 * the password again.
	 */
	public void clearPasswordField() {
		password = null;
	}
}
