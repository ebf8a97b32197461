// Stand-in for JForum 2, which no registry serves: keeps the bans from joining a forum and from reminding of a join request, each until
// its end (a permanent ban has none).
package net.jforum.dao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jforum.entities.UserId;

public class ForumBanlistDAO extends MemoryDAO {

	private static final String JOIN = "join/", REMINDER = "reminder/";

	private final Map<String, Long> bans = new HashMap<String, Long>();

	public synchronized void insertPermamentBanForForumJoin(int forumId, UserId userId, UserId executorId) {
		bans.put(JOIN + forumId + "/" + userId, Long.MAX_VALUE);
	}

	public synchronized void insertBanForForumJoin(int forumId, UserId userId, long until, UserId executorId) {
		bans.put(JOIN + forumId + "/" + userId, until);
	}

	public synchronized void removeBanForForumJoin(int forumId, UserId userId) {
		bans.remove(JOIN + forumId + "/" + userId);
	}

	public synchronized boolean isUserOnBanlistForForumJoin(int forumId, UserId userId) {
		Long until = bans.get(JOIN + forumId + "/" + userId);
		return until != null && until > System.currentTimeMillis();
	}

	public synchronized void removeExpiredBansForForumJoin() {
		for (Iterator<Map.Entry<String, Long>> it = bans.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Long> ban = it.next();
			if (ban.getKey().startsWith(JOIN) && ban.getValue() <= System.currentTimeMillis()) {
				it.remove();
			}
		}
	}

	public synchronized void insertBanForJoinRequestReminder(int forumId, UserId userId, UserId executorId) {
		bans.put(REMINDER + forumId + "/" + userId, Long.MAX_VALUE);
	}

	public synchronized void removeBanForJoinRequestReminder(int forumId, UserId userId) {
		bans.remove(REMINDER + forumId + "/" + userId);
	}

	public synchronized boolean isUserOnBanlistForJoinRequestReminder(int forumId, UserId userId) {
		return bans.containsKey(REMINDER + forumId + "/" + userId);
	}
}
