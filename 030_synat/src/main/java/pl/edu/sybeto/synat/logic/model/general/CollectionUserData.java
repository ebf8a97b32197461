package pl.edu.sybeto.synat.logic.model.general;

public class CollectionUserData implements java.io.Serializable {
	private String userId;
	private String role;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public CollectionUserData() {
	}

	public CollectionUserData(String userId, String role) {
		this.userId = userId;
		this.role = role;
	}
}
