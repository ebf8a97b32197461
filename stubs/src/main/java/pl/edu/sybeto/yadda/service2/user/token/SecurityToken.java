// Stand-in for the maker's user catalog library, which can't be had here: what a user shows to be known: a user id, a credential type and its value.
package pl.edu.sybeto.yadda.service2.user.token;

public class SecurityToken {

	private final String userId;
	private final String type;
	private final String value;

	public SecurityToken(String userId, String type, String value) {
		this.userId = userId;
		this.type = type;
		this.value = value;
	}

	public String getUserId() {
		return userId;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
