package pl.edu.sybeto.synat.api.services.usercatalog.credential;

import java.io.Serializable;

/**
 * Result of removing a user: whether the removal was scheduled, or why not.
 */
public class RemoveUserResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False by default, so a result that was never filled in reads as not scheduled.
	 */
	private boolean userRemovalSheduled;

	/**
	 * Null unless set; nothing here ties it to the flag, so check both.
	 */
	private RemoveUserError error;

	public RemoveUserResult() {
	}

	public boolean isUserRemovalSheduled() {
		return userRemovalSheduled;
	}

	public void setUserRemovalSheduled(boolean userRemovalSheduled) {
		this.userRemovalSheduled = userRemovalSheduled;
	}

	public RemoveUserError getError() {
		return error;
	}

	public void setError(RemoveUserError error) {
		this.error = error;
	}
}
