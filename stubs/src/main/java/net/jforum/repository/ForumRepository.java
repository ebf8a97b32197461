// Stand-in for JForum 2, which no registry serves: the forums in use, with their topic counts, and whether the session may see them.
package net.jforum.repository;

import java.util.HashMap;
import java.util.Map;

import net.jforum.dao.DataAccessDriver;
import net.jforum.entities.Forum;
import net.jforum.entities.Post;
import net.jforum.entities.Topic;
import net.jforum.entities.User;

public class ForumRepository {

	private static final Map<Integer, Forum> FORUMS = new HashMap<Integer, Forum>();

	private ForumRepository() {
	}

	/** The forum, or null when there is none. */
	public static synchronized Forum getForum(int forumId) {
		if (!FORUMS.containsKey(forumId)) {
			reloadForum(forumId);
		}
		return FORUMS.get(forumId);
	}

	public static synchronized void addForum(Forum forum) {
		FORUMS.put(forum.getId(), forum);
	}

	public static synchronized void reloadForum(int forumId) {
		DataAccessDriver driver = DataAccessDriver.getInstance();
		Forum forum = driver.newForumDAO().selectById(forumId);
		if (forum == null) {
			FORUMS.remove(forumId);
		} else {
			forum.setTotalTopics(driver.newTopicDAO().selectAllByForum(forumId).size());
			FORUMS.put(forumId, forum);
		}
	}

	public static synchronized void removeForum(Forum forum) {
		if (forum != null) {
			FORUMS.remove(forum.getId());
		}
	}

	public static synchronized void updateForumStats(Topic topic, User user, Post post) {
		Forum forum = getForum(topic.getForumId());
		if (forum != null) {
			forum.setLastPostId(post.getId());
		}
	}

	public static boolean isForumAccessible(int forumId) {
		return SecurityRepository.canAccess("perm_forum", Integer.toString(forumId));
	}

	/** A category is open to all unless some group is given it as perm_category. */
	public static boolean isCategoryAccessible(int categoryId) {
		String id = Integer.toString(categoryId);
		return SecurityRepository.canAccess("perm_category", id)
				|| DataAccessDriver.getInstance().newGroupSecurityDAO().groupsHolding("perm_category", id).isEmpty();
	}
}
