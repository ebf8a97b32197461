package pl.edu.sybeto.synat.portal.services.user.actions;

import java.io.Serializable;

/**
 * What the session keeps of an invitation being accepted: the invited e-mail address.
 */
public class InviteUserContext implements Serializable {

	/**
	 * Changing it makes sessions stored with the old value unreadable.
	 */
	private static final long serialVersionUID = 5934517066364208171L;

	private String email;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
