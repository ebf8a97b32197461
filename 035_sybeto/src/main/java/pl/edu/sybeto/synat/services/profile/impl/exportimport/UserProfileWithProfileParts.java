package pl.edu.sybeto.synat.services.profile.impl.exportimport;

import java.util.Set;

import pl.edu.sybeto.synat.api.services.profile.ProfilePart;

/**
 * A user profile as exported or imported: the user id and the profile parts.
 */
public class UserProfileWithProfileParts {

	private String userId;

	/**
	 * Null until set. The setter keeps the given set itself, without copying it.
	 */
	private Set<ProfilePart> profileParts;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Set<ProfilePart> getProfileParts() {
		return profileParts;
	}

	public void setProfileParts(Set<ProfilePart> profileParts) {
		this.profileParts = profileParts;
	}
}
