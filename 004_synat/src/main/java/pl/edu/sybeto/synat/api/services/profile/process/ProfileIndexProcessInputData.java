/*
 * Immutable input naming one profile to index. It can serve as a hash key because equality and
 * hash rest on the profile id alone.
 */
package pl.edu.sybeto.synat.api.services.profile.process;

import java.io.Serializable;

/**
 * Profile to be indexed.
 */
public class ProfileIndexProcessInputData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String profileId;

	public ProfileIndexProcessInputData(String profileId) {
		this.profileId = profileId;
	}

	public String getProfileId() {
		return profileId;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(profileId);
	}

	@Override
	public boolean equals(Object obj) {
		// Requires an exact class match, so a subclass instance never equals this one. Two
		// instances with null ids are equal.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		ProfileIndexProcessInputData other = (ProfileIndexProcessInputData) obj;
		return java.util.Objects.equals(profileId, other.profileId);
	}
}
