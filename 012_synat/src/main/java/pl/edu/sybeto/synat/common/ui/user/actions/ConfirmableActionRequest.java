/*
 * Carries an action name, its serializable parameters, extra named values and a creation time that
 * defaults to now; equality looks only at token, action name and parameter contents, so requests
 * that differ only in timestamp or extra values still compare equal.
 */
package pl.edu.sybeto.synat.common.ui.user.actions;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** A request for an action that waits for the user to confirm it through the link with its token. */
public class ConfirmableActionRequest implements java.io.Serializable {
	private String token;
	private String actionName;
	private Serializable[] params;
	private Map<String, Object> additionalParams = new HashMap<String, Object>();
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

	public Map<String, Object> getAdditionalParams() {
		return additionalParams;
	}

	public void setAdditionalParams(Map<String, Object> additionalParams) {
		this.additionalParams = additionalParams;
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
	 * With no varargs the params are an empty array, not null; an array passed in is kept as the
	 * same array.
	 */
	public ConfirmableActionRequest(String actionName, Serializable... params) {
		this.actionName = actionName;
		this.params = params;
	}

	public ConfirmableActionRequest(String actionName, Serializable[] params, Map<String, Object> additionalParams) {
		this(actionName, params);
		// Replaces the default empty map with the given one, null included.
		this.additionalParams = additionalParams;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConfirmableActionRequest)) {
			return false;
		}
		ConfirmableActionRequest r = (ConfirmableActionRequest) o;
		// Arrays.equals compares the parameters element by element, so two requests with equal but
		// distinct arrays match.
		return java.util.Objects.equals(token, r.token) && java.util.Objects.equals(actionName, r.actionName)
				&& java.util.Arrays.equals(params, r.params);
	}

	@Override
	public int hashCode() {
		// Mixes the same three fields as equals, with Arrays.hashCode for the array content, so
		// equal requests hash alike.
		return java.util.Objects.hash(token, actionName) * 31 + java.util.Arrays.hashCode(params);
	}
}
