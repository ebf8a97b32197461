// Stand-in for JForum 2, which no registry serves: the roles of each group, as last read from the security model.
package net.jforum.repository;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.jforum.dao.DataAccessDriver;

public class RolesRepository {

	private static final Map<Integer, Map<String, Set<String>>> ROLES = new HashMap<Integer, Map<String, Set<String>>>();

	private RolesRepository() {
	}

	public static synchronized Map<String, Set<String>> getGroupRoles(int groupId) {
		if (!ROLES.containsKey(groupId)) {
			ROLES.put(groupId, DataAccessDriver.getInstance().newGroupSecurityDAO().loadRoles(groupId));
		}
		return ROLES.get(groupId);
	}

	public static synchronized void clear() {
		ROLES.clear();
	}
}
