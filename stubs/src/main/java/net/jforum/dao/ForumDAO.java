// Stand-in for JForum 2, which no registry serves: keeps the forums.
package net.jforum.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jforum.entities.Forum;
import net.jforum.entities.ModeratorInfo;
import net.jforum.entities.Topic;
import net.jforum.entities.User;

public class ForumDAO extends MemoryDAO {

	private final Map<Integer, Forum> forums = new LinkedHashMap<Integer, Forum>();
	private int lastId;

	public synchronized int addNew(Forum forum) {
		forum.setId(++lastId);
		if (forum.getCreationDate() == null) {
			forum.setCreationDate(new Date());
		}
		forums.put(lastId, copy(forum, new Forum()));
		return lastId;
	}

	/** The forum, or null when there is none. */
	public synchronized Forum selectById(int forumId) {
		return copy(forums.get(forumId), new Forum());
	}

	public synchronized List<Forum> selectByName(String name) {
		List<Forum> result = new ArrayList<Forum>();
		for (Forum forum : forums.values()) {
			if (forum.getName() != null && forum.getName().equals(name)) {
				result.add(copy(forum, new Forum()));
			}
		}
		return result;
	}

	public synchronized void update(Forum forum) {
		if (forums.containsKey(forum.getId())) {
			forums.put(forum.getId(), copy(forum, new Forum()));
		}
	}

	public synchronized void delete(int forumId) {
		forums.remove(forumId);
	}

	/** The users of the groups that moderate the forum. */
	public List<ModeratorInfo> getModeratorList(int forumId) {
		List<ModeratorInfo> result = new ArrayList<ModeratorInfo>();
		DataAccessDriver driver = DataAccessDriver.getInstance();
		for (int groupId : driver.newGroupSecurityDAO().groupsHolding("perm_moderation_forums", Integer.toString(forumId))) {
			for (User user : driver.newUserDAO().selectAllByGroup(groupId)) {
				ModeratorInfo info = new ModeratorInfo();
				info.setId(user.getId().get());
				info.setName(user.getUsername());
				result.add(info);
			}
		}
		return result;
	}

	/** The newest post of the forum, or -1. */
	public int getMaxPostId(int forumId) {
		int max = -1;
		DataAccessDriver driver = DataAccessDriver.getInstance();
		for (Topic topic : driver.newTopicDAO().selectAllByForum(forumId)) {
			max = Math.max(max, driver.newTopicDAO().getMaxPostId(topic.getId()));
		}
		return max;
	}

	public synchronized void setLastPost(int forumId, int postId) {
		Forum forum = forums.get(forumId);
		if (forum != null) {
			forum.setLastPostId(postId);
		}
	}
}
