// Stand-in for JForum 2, which no registry serves: the session context of the current thread.
package net.jforum.context;

public class ForumSessionContextHolder {

	private static final ThreadLocal<ForumSessionContext> CONTEXT = new ThreadLocal<ForumSessionContext>();

	private ForumSessionContextHolder() {
	}

	public static ForumSessionContext getContext() {
		return CONTEXT.get();
	}

	public static void setContext(ForumSessionContext context) {
		CONTEXT.set(context);
	}
}
