/*
 * Describes who makes the current request and is built only through the static factories. An
 * anonymous one has just an address; a signed-in one has a login and a user id, and the
 * two-argument form reuses the login as the id. The constructor reads the session id from the
 * request Spring binds to the current thread. Creating one outside request handling leaves it null
 * until setSessionId.
 */
package pl.edu.sybeto.synat.logic.model.user;

import javax.servlet.http.HttpSession;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;

/** Who makes the current request: a signed-in user or an anonymous one, and from where. */
public class LoggedUserData implements java.io.Serializable {
	private final boolean anonymous;

	private final String login;

	private final String userId;

	private final String ip;

	private String sessionId;

	/** The licensed organisation the request comes from (by its address, else by the user's e-mail among its employees), if known. */
	private Organisation organisation;

	private LoggedUserData(boolean anonymous, String login, String userId, String ip) {
		this.anonymous = anonymous;
		this.login = login;
		this.userId = userId;
		this.ip = ip;
		// Read once; a session created later in the request is not picked up.
		this.sessionId = currentSessionId();
	}

	public static LoggedUserData anonymous(String ip) {
		return new LoggedUserData(true, null, null, ip);
	}

	public static LoggedUserData logged(String login, String ip) {
		return new LoggedUserData(false, login, login, ip);
	}

	public static LoggedUserData logged(String login, String userId, String ip) {
		return new LoggedUserData(false, login, userId, ip);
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

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public Organisation getOrganisation() {
		return organisation;
	}

	public void setOrganisation(Organisation organisation) {
		this.organisation = organisation;
	}

	private static String currentSessionId() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (attributes instanceof ServletRequestAttributes && ((ServletRequestAttributes) attributes).getRequest() != null) {
			// getSession(false) only reads an existing session, so building this object never
			// creates one.
			HttpSession session = ((ServletRequestAttributes) attributes).getRequest().getSession(false);
			return session == null ? null : session.getId();
		}
		// Also reached in threads with no bound servlet request.
		return null;
	}
}
