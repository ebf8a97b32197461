// Stand-in for JForum 2, which no registry serves: who the current request is for.
package net.jforum.context;

import net.jforum.entities.UserId;

public class ForumSessionContext {

	private UserId userId;

	public UserId getUserId() {
		return userId;
	}

	public void setUserId(UserId userId) {
		this.userId = userId;
	}
}
