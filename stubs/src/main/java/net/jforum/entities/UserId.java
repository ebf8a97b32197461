// Stand-in for JForum 2, which no registry serves: the id of a user; here a string, equal by value.
package net.jforum.entities;

public class UserId {

	private final String id;

	public UserId(String id) {
		this.id = id;
	}

	public String get() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UserId && id != null && id.equals(((UserId) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
