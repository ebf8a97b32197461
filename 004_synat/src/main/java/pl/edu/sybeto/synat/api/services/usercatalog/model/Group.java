/*
 * Mutable bean for a user group: its id, the id of a parent group, a domain-qualified GroupName
 * and a set of role names.
 */
package pl.edu.sybeto.synat.api.services.usercatalog.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Group of users: id, name, parent group and the roles it gives.
 */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	/**
	 * Holds only the parent's id, not a Group; null when unset.
	 */
	private String parentId;

	private GroupName groupName;

	/**
	 * Starts empty, so a new Group returns a set. setRoles swaps the reference without copying and
	 * accepts null, after which getRoles returns null.
	 */
	private Set<String> roles = new HashSet<String>();

	public Group() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public GroupName getGroupName() {
		return groupName;
	}

	public void setGroupName(GroupName groupName) {
		this.groupName = groupName;
	}

	public Set<String> getRoles() {
		return roles;
	}

	public void setRoles(Set<String> roles) {
		this.roles = roles;
	}

	@Override
	public String toString() {
		return "Group [id=" + id + ", groupName=" + groupName + ", parentId=" + parentId + ", roles=" + roles + "]";
	}
}
