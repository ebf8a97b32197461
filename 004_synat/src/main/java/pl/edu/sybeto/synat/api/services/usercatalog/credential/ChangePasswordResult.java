/*
 * Mutable, serializable outcome of a password change: a flag saying whether it changed, and an
 * error reason.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.credential;

import java.io.Serializable;

/**
 * Result of a password change: whether it was changed, or why not.
 */
public class ChangePasswordResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False until set.
	 */
	private boolean passwordChanged;

	/**
	 * Null until set. Nothing here keeps it consistent with passwordChanged, so the caller sets
	 * both.
	 */
	private ChangePasswordError error;

	public ChangePasswordResult() {
	}

	public boolean isPasswordChanged() {
		return passwordChanged;
	}

	public void setPasswordChanged(boolean passwordChanged) {
		this.passwordChanged = passwordChanged;
	}

	public ChangePasswordError getError() {
		return error;
	}

	public void setError(ChangePasswordError error) {
		this.error = error;
	}
}
