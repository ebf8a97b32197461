// Stand-in for JForum 2, which no registry serves: the rights of each user (the roles of its groups), and those of the current session.
package net.jforum.repository;

import java.util.HashMap;
import java.util.Map;

import net.jforum.SessionFacade;
import net.jforum.dao.DataAccessDriver;
import net.jforum.entities.Group;
import net.jforum.entities.UserId;
import net.jforum.security.PermissionControl;

public class SecurityRepository {

	private static final Map<UserId, PermissionControl> RIGHTS = new HashMap<UserId, PermissionControl>();

	private SecurityRepository() {
	}

	public static synchronized PermissionControl get(UserId userId) {
		PermissionControl pc = RIGHTS.get(userId);
		if (pc == null) {
			DataAccessDriver driver = DataAccessDriver.getInstance();
			pc = new PermissionControl();
			pc.setSecurityModel(driver.newGroupSecurityDAO());
			for (Group group : driver.newUserDAO().selectById(userId).getGroupsList()) {
				pc.addRoles(RolesRepository.getGroupRoles(group.getId()));
			}
			RIGHTS.put(userId, pc);
		}
		return pc;
	}

	public static boolean canAccess(String roleName) {
		return get(SessionFacade.getUserSession().getUserId()).canAccess(roleName);
	}

	public static boolean canAccess(String roleName, String value) {
		return get(SessionFacade.getUserSession().getUserId()).canAccess(roleName, value);
	}

	public static synchronized void remove(UserId userId) {
		RIGHTS.remove(userId);
	}

	public static synchronized void clean() {
		RIGHTS.clear();
	}
}
