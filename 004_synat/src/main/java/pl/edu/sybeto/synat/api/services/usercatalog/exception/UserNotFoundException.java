/*
 * Exception carrying the user id and optional domain for which no user was found. Both values stay
 * readable from the caught exception.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.exception;

import pl.edu.sybeto.synat.common.exception.ServiceException;

/**
 * No user of the given id (or login, or e-mail) in the domain.
 */
public class UserNotFoundException extends ServiceException {

	private static final long serialVersionUID = 1L;

	private final String userId;

	private final String domain;

	public UserNotFoundException(String userId) {
		// Passes null as the domain, both to the message arguments and to getDomain.
		this(userId, null);
	}

	public UserNotFoundException(String userId, String domain) {
		super("User {} not found in domain {}", userId, domain);
		this.userId = userId;
		this.domain = domain;
	}

	public String getUserId() {
		return userId;
	}

	public String getDomain() {
		return domain;
	}
}
