/*
 * Serializable profile of one user, listing the types of parts it has.
 */
package pl.edu.sybeto.synat.api.services.profile.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Profile of a user: the types of the parts it has.
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	/**
	 * Starts as an empty HashSet, so a fresh profile has no parts rather than null. The getter
	 * hands out this set itself, so adding to it changes the profile.
	 */
	private Set<String> availableParts = new HashSet<String>();

	public UserProfile() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Set<String> getAvailableParts() {
		return availableParts;
	}

	public void setAvailableParts(Set<String> availableParts) {
		this.availableParts = availableParts;
	}
}
