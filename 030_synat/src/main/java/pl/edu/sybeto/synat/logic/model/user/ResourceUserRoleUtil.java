package pl.edu.sybeto.synat.logic.model.user;

/** Checks the roles of users in resources. */
public class ResourceUserRoleUtil {
	private final ResourceRolesManager resourceRolesManager;

	public ResourceUserRoleUtil(ResourceRolesManager resourceRolesManager) {
		this.resourceRolesManager = resourceRolesManager;
	}

	/** Whether the user holds at least one of the roles in the resource. */
	public boolean hasAnyRole(String resourceId, String userId, RoleInResource... roles) {
		// A null user holds no role, and the manager is not asked.
		if (userId == null) {
			return false;
		}
		for (ResourceUserRole userRole : resourceRolesManager.findAllUserRoles(resourceId)) {
			if (userId.equals(userRole.getUserId())) {
				// With no roles given the answer is always false. A null array throws
				// NullPointerException.
				for (RoleInResource role : roles) {
					if (role == userRole.getRole()) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
