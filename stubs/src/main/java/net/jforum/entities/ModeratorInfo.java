// Stand-in for JForum 2, which no registry serves: a moderator of a forum, by user id and name.
package net.jforum.entities;

public class ModeratorInfo {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
