// Stand-in for JForum 2, which no registry serves: what a role is granted on (a forum id, a category id).
package net.jforum.security;

public class RoleValue {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
