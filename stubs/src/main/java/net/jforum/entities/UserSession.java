// Stand-in for JForum 2, which no registry serves: the session of the current user; its rights come from the user's groups.
package net.jforum.entities;

import net.jforum.repository.SecurityRepository;

public class UserSession {

	private final UserId userId;
	private String ip;

	public UserSession(UserId userId) {
		this.userId = userId;
	}

	public UserId getUserId() {
		return userId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean isModerator(int forumId) {
		return SecurityRepository.get(userId).canAccess("perm_moderation_forums", Integer.toString(forumId));
	}

	public boolean isAdmin(int forumId) {
		return SecurityRepository.get(userId).canAccess("perm_administration", Integer.toString(forumId));
	}
}
