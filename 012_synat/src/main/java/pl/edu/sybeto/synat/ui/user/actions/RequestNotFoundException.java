/*
 * Signals that no request is stored under a given token, and keeps that token so callers can read
 * it back through getToken.
 */
package pl.edu.sybeto.synat.ui.user.actions;

import pl.edu.sybeto.synat.common.exception.ServiceException;

public class RequestNotFoundException extends ServiceException {
	private static final long serialVersionUID = 5265064807796307988L;

	String token;
	
	public RequestNotFoundException(String token) {
		super("Request not found for token {}", token);
		this.token = token;
	}
	
	public String getToken() {
		return token;
	}
}
