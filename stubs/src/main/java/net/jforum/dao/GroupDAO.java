// Stand-in for JForum 2, which no registry serves: keeps the groups.
package net.jforum.dao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jforum.entities.Group;
import net.jforum.entities.User;
import net.jforum.entities.UserId;

public class GroupDAO extends MemoryDAO {

	private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	private int lastId;

	public synchronized int addNew(Group group) {
		group.setId(++lastId);
		groups.put(lastId, copy(group, new Group()));
		return lastId;
	}

	public synchronized Group selectById(int groupId) {
		Group group = copy(groups.get(groupId), new Group());
		return group == null ? new Group() : group;
	}

	public synchronized List<Group> selectByName(String name) {
		List<Group> result = new ArrayList<Group>();
		for (Group group : groups.values()) {
			if (group.getName() != null && group.getName().equals(name)) {
				result.add(copy(group, new Group()));
			}
		}
		return result;
	}

	public synchronized void update(Group group) {
		if (groups.containsKey(group.getId())) {
			groups.put(group.getId(), copy(group, new Group()));
		}
	}

	public synchronized void delete(int groupId) {
		groups.remove(groupId);
	}

	/** A group can go only when no user is in it. */
	public boolean canDelete(int groupId) {
		return selectUsersIds(groupId).isEmpty();
	}

	public List<UserId> selectUsersIds(int groupId) {
		List<UserId> ids = new ArrayList<UserId>();
		for (User user : DataAccessDriver.getInstance().newUserDAO().selectAllByGroup(groupId)) {
			ids.add(user.getId());
		}
		return ids;
	}
}
