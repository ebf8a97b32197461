/*
 * An immutable record of the requester. It is built through the two factory methods or through the
 * full constructor; none of its values can change afterwards.
 */
package pl.edu.sybeto.synat.portal.model.user;

import java.io.Serializable;

/**
 * Who makes the current request: a logged user (login) or an anonymous one, and from which
 * address.
 */
public class LoggedUserData implements Serializable {

	private static final long serialVersionUID = 3605766018045271913L;

	private final boolean anonymous;

	private final String login;

	private final String userId;

	private final String ip;

	public LoggedUserData(boolean anonymous, String login, String userId, String ip) {
		this.anonymous = anonymous;
		this.login = login;
		this.userId = userId;
		this.ip = ip;
	}

	public static LoggedUserData anonymous(String ip) {
		// An anonymous requester has no login and no user id, so both are null and only the
		// address is kept.
		return new LoggedUserData(true, null, null, ip);
	}

	public static LoggedUserData logged(String login, String ip) {
		// The login is also used as the user id, so for a logged-in user getLogin and getUserId
		// return the same value.
		return new LoggedUserData(false, login, login, ip);
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public String getLogin() {
		return login;
	}

	public String getUserId() {
		return userId;
	}

	public String getIp() {
		return ip;
	}
}
