package pl.edu.sybeto.synat.container.ui.usersManager.model;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.usercatalog.model.User;

/**
 * Form of the "assign users to a group" screen: the group and the users chosen.
 */
public class UserAssigner {

	private String groupId;

	/**
	 * A Set, so a user equal to one already chosen is kept once.
	 */
	private Set<User> userSet;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Set<User> getUserSet() {
		return userSet;
	}

	public void setUserSet(Set<User> userSet) {
		this.userSet = userSet;
	}
}
