// Stand-in for JForum 2, which no registry serves: the roles of each group, with their values.
package net.jforum.dao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.jforum.security.Role;
import net.jforum.security.RoleValue;
import net.jforum.security.RoleValueCollection;

public class GroupSecurityDAO extends MemoryDAO {

	private final Map<Integer, Map<String, Set<String>>> roles = new HashMap<Integer, Map<String, Set<String>>>();

	public synchronized void addRoleValue(int groupId, Role role, RoleValueCollection values) {
		Map<String, Set<String>> groupRoles = roles.get(groupId);
		if (groupRoles == null) {
			roles.put(groupId, groupRoles = new HashMap<String, Set<String>>());
		}
		if (!groupRoles.containsKey(role.getName())) {
			groupRoles.put(role.getName(), new HashSet<String>());
		}
		for (RoleValue value : values) {
			groupRoles.get(role.getName()).add(value.getValue());
		}
	}

	/** Takes the forum out of the values of every role of every group. */
	public synchronized void deleteForumRoles(int forumId) {
		for (Map<String, Set<String>> groupRoles : roles.values()) {
			for (Set<String> values : groupRoles.values()) {
				values.remove(Integer.toString(forumId));
			}
		}
	}

	/** A copy of the roles of the group. */
	public synchronized Map<String, Set<String>> loadRoles(int groupId) {
		Map<String, Set<String>> copy = new HashMap<String, Set<String>>();
		Map<String, Set<String>> groupRoles = roles.get(groupId);
		if (groupRoles != null) {
			for (Map.Entry<String, Set<String>> e : groupRoles.entrySet()) {
				copy.put(e.getKey(), new HashSet<String>(e.getValue()));
			}
		}
		return copy;
	}

	/** The ids of the groups that hold the role with the value. */
	public synchronized Set<Integer> groupsHolding(String roleName, String value) {
		Set<Integer> groups = new HashSet<Integer>();
		for (Map.Entry<Integer, Map<String, Set<String>>> e : roles.entrySet()) {
			Set<String> values = e.getValue().get(roleName);
			if (values != null && values.contains(value)) {
				groups.add(e.getKey());
			}
		}
		return groups;
	}
}
