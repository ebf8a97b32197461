/*
 * Holds a token, action name, serializable parameters and a creation time defaulting to now; it
 * has no extra named values and keeps Object's identity equality.
 */
package pl.edu.sybeto.synat.ui.user.actions;

import java.io.Serializable;
import java.util.Date;

/** A request for an action that waits for the user to confirm it through the link with its token. */
public class ConfirmableActionRequest implements java.io.Serializable {
	private String token;
	private String actionName;
	private Serializable[] params;
	/**
	 * Defaults to the moment the object is built.
	 */
	private Date timestamp = new Date();

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public Serializable[] getParams() {
		return params;
	}

	public void setParams(Serializable[] params) {
		this.params = params;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public ConfirmableActionRequest() {
	}

	/**
	 * Called with no parameters, the params field gets an empty array rather than null.
	 */
	public ConfirmableActionRequest(String actionName, Serializable... params) {
		this.actionName = actionName;
		this.params = params;
	}
}
