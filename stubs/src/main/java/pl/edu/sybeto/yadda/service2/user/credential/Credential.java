// Stand-in for the maker's user catalog library, which can't be had here: a credential of a user: its type (such as "password") and value.
package pl.edu.sybeto.yadda.service2.user.credential;

public class Credential {

	private String id;
	private String userId;
	private String type;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
