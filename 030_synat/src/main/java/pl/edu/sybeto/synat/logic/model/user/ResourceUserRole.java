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

	/** Equal when the user and the role are (the console removes a role by an equal one). */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ResourceUserRole)) {
			return false;
		}
		ResourceUserRole other = (ResourceUserRole) o;
		// Enum roles compare by identity. Either field may be null on both sides.
		return java.util.Objects.equals(userId, other.userId) && role == other.role;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields as equals, so equal roles fall in the same hash bucket.
		return java.util.Objects.hash(userId, role);
	}
}
