// Stand-in for JForum 2, which no registry serves: keeps the requests to join a forum.
package net.jforum.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jforum.entities.ForumJoinRequest;
import net.jforum.entities.UserId;

public class ForumJoinRequestsDAO extends MemoryDAO {

	private final List<ForumJoinRequest> requests = new ArrayList<ForumJoinRequest>();
	private int lastId;

	public synchronized void addNew(ForumJoinRequest request) {
		request.setId(++lastId);
		requests.add(request);
	}

	public synchronized List<ForumJoinRequest> selectAllByForum(int forumId) {
		List<ForumJoinRequest> result = new ArrayList<ForumJoinRequest>();
		for (ForumJoinRequest request : requests) {
			if (request.getForumId() == forumId) {
				result.add(request);
			}
		}
		return result;
	}

	public synchronized List<ForumJoinRequest> selectAllByForumByLimit(int forumId, int start, int count) {
		List<ForumJoinRequest> all = selectAllByForum(forumId);
		return new ArrayList<ForumJoinRequest>(all.subList(Math.min(start, all.size()), Math.min(start + count, all.size())));
	}

	public int countTotalByForum(int forumId) {
		return selectAllByForum(forumId).size();
	}

	public synchronized boolean requestExists(int forumId, UserId userId) {
		for (ForumJoinRequest request : selectAllByForum(forumId)) {
			if (request.getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}

	public synchronized void removeByForumByUser(int forumId, UserId userId) {
		for (Iterator<ForumJoinRequest> it = requests.iterator(); it.hasNext();) {
			ForumJoinRequest request = it.next();
			if (request.getForumId() == forumId && request.getUserId().equals(userId)) {
				it.remove();
			}
		}
	}

	public synchronized void remove(int requestId) {
		for (Iterator<ForumJoinRequest> it = requests.iterator(); it.hasNext();) {
			if (it.next().getId() == requestId) {
				it.remove();
			}
		}
	}
}
