package pl.edu.sybeto.synat.console.ui.users.model;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;

/**
 * An element shown with the base profile data (names, e-mail) of its user; without a profile the
 * data is null.
 */
public class ElementWithBaseUserProfileData<T> {

	private final BaseUserProfileData profileData;

	private final T element;

	public ElementWithBaseUserProfileData(UserProfile userProfile, T element) {
		// The profile data is built once, when the element is wrapped.
		this.profileData = new BaseUserProfileData(userProfile);
		this.element = element;
	}

	public ElementWithBaseUserProfileData(T element) {
		// Without a profile, getProfileData() returns null, so callers check before reading names
		// or e-mail.
		this.profileData = null;
		this.element = element;
	}

	public BaseUserProfileData getProfileData() {
		return profileData;
	}

	public T getElement() {
		return element;
	}
}
