// Stand-in for the maker's user catalog library, which can't be had here: a group: its name and the roles it gives its users.
package pl.edu.sybeto.yadda.service2.user.model;

import java.util.HashSet;
import java.util.Set;

public class Group {

	private GroupName name;
	private Set<String> roles = new HashSet<String>();

	public Group(GroupName name) {
		this.name = name;
	}

	public GroupName getName() {
		return name;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}
}
