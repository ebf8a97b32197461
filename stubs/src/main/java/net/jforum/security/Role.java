// Stand-in for JForum 2, which no registry serves: a named right (perm_forum, perm_moderation, ...).
package net.jforum.security;

public class Role {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
