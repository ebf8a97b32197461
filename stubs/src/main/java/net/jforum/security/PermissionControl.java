// Stand-in for JForum 2, which no registry serves: the rights of a user (the roles of all its groups), and the writer of group roles into the
// security model.
package net.jforum.security;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.jforum.dao.GroupSecurityDAO;

public class PermissionControl {

	private GroupSecurityDAO securityModel;

	private final Map<String, Set<String>> roles = new HashMap<String, Set<String>>();

	public void setSecurityModel(GroupSecurityDAO securityModel) {
		this.securityModel = securityModel;
	}

	public void addRoleValue(int groupId, Role role, RoleValueCollection values) {
		securityModel.addRoleValue(groupId, role, values);
	}

	/** Adds the roles of one group to these rights. */
	public void addRoles(Map<String, Set<String>> groupRoles) {
		for (Map.Entry<String, Set<String>> e : groupRoles.entrySet()) {
			if (!roles.containsKey(e.getKey())) {
				roles.put(e.getKey(), new HashSet<String>());
			}
			roles.get(e.getKey()).addAll(e.getValue());
		}
	}

	public boolean canAccess(String roleName) {
		return roles.containsKey(roleName);
	}

	public boolean canAccess(String roleName, String value) {
		Set<String> values = roles.get(roleName);
		return values != null && values.contains(value);
	}
}
