// Stand-in for JForum 2, which no registry serves: keeps the users and their group memberships; a new user joins the default user group.
package net.jforum.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jforum.entities.Group;
import net.jforum.entities.User;
import net.jforum.entities.UserId;
import net.jforum.util.preferences.SystemGlobals;

public class UserDAO extends MemoryDAO {

	private final Map<UserId, User> users = new LinkedHashMap<UserId, User>();

	/** The user, or a user with no id when there is none. */
	public synchronized User selectById(UserId userId) {
		// Returns the stored User itself, not a copy, so changes to it are kept without any update
		// call; JForum reads a new User from the database each time.
		User user = users.get(userId);
		return user == null ? new User() : user;
	}

	public synchronized void addNewWithId(User user) {
		users.put(user.getId(), user);
		addToGroup(user.getId(), new int[] { SystemGlobals.getIntValue("defaultUserGroup") });
	}

	public synchronized void addToGroup(UserId userId, int[] groupIds) {
		User user = users.get(userId);
		for (int groupId : groupIds) {
			if (user != null && !isInGroup(user, groupId)) {
				user.getGroupsList().add(DataAccessDriver.getInstance().newGroupDAO().selectById(groupId));
			}
		}
	}

	public synchronized void removeFromGroup(UserId userId, int[] groupIds) {
		User user = users.get(userId);
		for (int groupId : groupIds) {
			for (Iterator<Group> it = user == null ? null : user.getGroupsList().iterator(); it != null && it.hasNext();) {
				if (it.next().getId() == groupId) {
					it.remove();
				}
			}
		}
	}

	public synchronized List<User> selectAllByGroup(int groupId) {
		List<User> result = new ArrayList<User>();
		for (User user : users.values()) {
			if (isInGroup(user, groupId)) {
				result.add(user);
			}
		}
		return result;
	}

	public synchronized List<User> selectAllByGroup(int groupId, int start, int count) {
		List<User> all = selectAllByGroup(groupId);
		return new ArrayList<User>(all.subList(Math.min(start, all.size()), Math.min(start + count, all.size())));
	}

	public int getTotalUsersByGroup(int groupId) {
		return selectAllByGroup(groupId).size();
	}

	public synchronized void incrementPosts(UserId userId) {
		User user = users.get(userId);
		if (user != null) {
			user.setTotalPosts(user.getTotalPosts() + 1);
		}
	}

	private static boolean isInGroup(User user, int groupId) {
		for (Group group : user.getGroupsList()) {
			if (group.getId() == groupId) {
				return true;
			}
		}
		return false;
	}
}
