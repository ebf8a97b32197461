/*
 * Holds the current password and the new one typed twice, for the password change form.
 */
package pl.edu.sybeto.synat.portal.web.user;

/**
 * Data of the password change form.
 */
public class ChangePasswordForm {

	private String currentPassword;

	private String newPassword;

	private String newPassword2;

	public ChangePasswordForm() {
	}

	public String getCurrentPassword() {
		return currentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getNewPassword2() {
		return newPassword2;
	}

	public void setNewPassword2(String newPassword2) {
		this.newPassword2 = newPassword2;
	}

	/**
	 * Empties all three fields at once. The form can then be shown again without any password in
	 * it.
	 */
	public void clearPasswordFields() {
		currentPassword = null;
		newPassword = null;
		newPassword2 = null;
	}
}
