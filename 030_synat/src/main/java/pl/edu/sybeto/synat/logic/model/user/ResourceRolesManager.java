package pl.edu.sybeto.synat.logic.model.user;

import java.util.List;

/** Keeps the roles users hold in resources. */
public interface ResourceRolesManager {
	/**
	 * ResourceUserRoleUtil iterates this result directly, so it must not be null.
	 */
	List<ResourceUserRole> findAllUserRoles(String resourceId);

	List<String> findUsersWithRole(String resourceId, RoleInResource role);

	/** Replaces all roles in the resource with the given ones. */
	void changeResourceUserRoles(String resourceId, List<ResourceUserRole> usersRoles);
}
