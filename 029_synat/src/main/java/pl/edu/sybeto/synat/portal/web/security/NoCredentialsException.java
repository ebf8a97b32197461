/*
 * Carries a reason next to the message, so the code that catches it can tell a missing login, a
 * missing password and a malformed login apart.
 */
package pl.edu.sybeto.synat.portal.web.security;

import org.springframework.security.core.AuthenticationException;

/**
 * Log-in refused because the credentials are missing or malformed.
 */
public class NoCredentialsException extends AuthenticationException {

	private static final long serialVersionUID = -3023946322860372932L;

	public enum Reason {
		NO_LOGIN, NO_PASSWORD, INVALID_LOGIN
	}

	private final Reason reason;

	public NoCredentialsException(String msg, Reason reason) {
		super(msg);
		this.reason = reason;
	}

	public Reason getReason() {
		return reason;
	}
}
