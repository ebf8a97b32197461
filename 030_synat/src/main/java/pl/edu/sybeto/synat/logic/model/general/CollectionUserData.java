/*
 * A collection member: the inherited user data plus a role string.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class CollectionUserData extends GeneralUserData {
	private String role;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public CollectionUserData() {
	}

	public CollectionUserData(String userId, String role) {
		super(userId);
		this.role = role;
	}

	/**
	 * An alias of the inherited id: getUserId and setUserId read and write the same value as getId
	 * and setId.
	 */
	public String getUserId() {
		return getId();
	}

	public void setUserId(String userId) {
		setId(userId);
	}
}
