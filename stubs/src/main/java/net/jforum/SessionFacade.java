// Stand-in for JForum 2, which no registry serves: the session of the current thread's user (anonymous when none is set).
package net.jforum;

import net.jforum.context.ForumSessionContext;
import net.jforum.context.ForumSessionContextHolder;
import net.jforum.entities.UserId;
import net.jforum.entities.UserSession;
import net.jforum.util.preferences.SystemGlobals;

public class SessionFacade {

	private SessionFacade() {
	}

	public static UserSession getUserSession() {
		ForumSessionContext context = ForumSessionContextHolder.getContext();
		UserId userId = context == null ? null : context.getUserId();
		return new UserSession(userId != null ? userId : new UserId(SystemGlobals.getValue("anonymous.userId")));
	}

	public static boolean isLogged() {
		return !getUserSession().getUserId().get().equals(SystemGlobals.getValue("anonymous.userId"));
	}
}
