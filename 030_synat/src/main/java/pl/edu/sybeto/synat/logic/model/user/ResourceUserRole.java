package pl.edu.sybeto.synat.logic.model.user;

/** A role one user holds in a resource. */
public class ResourceUserRole implements java.io.Serializable {
	private String userId;
	private RoleInResource role;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public RoleInResource getRole() {
		return role;
	}

	public void setRole(RoleInResource role) {
		this.role = role;
	}

	public ResourceUserRole() {
	}

	public ResourceUserRole(String userId, RoleInResource role) {
		this.userId = userId;
		this.role = role;
	}
}
