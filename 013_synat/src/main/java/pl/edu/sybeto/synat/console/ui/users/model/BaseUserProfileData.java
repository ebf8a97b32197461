package pl.edu.sybeto.synat.console.ui.users.model;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;

/**
 * Data class representing certain parts of user profile.
 * 
 *
 */
public class BaseUserProfileData {
	private String forenames;
	private String surname;
	private String email;
	
	/**
	 * Constructs data object holding base profile information.
	 * 
	 * @param userProfile user profile object 
	 */
	public BaseUserProfileData(UserProfile userProfile) {
		// Each value is read once here, so later changes to the profile are not reflected. A
		// profile whose name, surname or email holder is null makes the constructor throw.
		forenames = userProfile.getName().getValue();
		surname = userProfile.getSurname().getValue();
		email = userProfile.getEmail().getValue();
	}

	/**
	 * Returns forenames from profile.
	 * 
	 * @return forenames
	 */
	public String getForenames() {
		return forenames;
	}
	/**
	 * Returns surname from profile.
	 * 
	 * @return surname
	 */
	public String getSurname() {
		return surname;
	}
	/**
	 * Returns email from profile.
	 */
	public String getEmail() {
		return email;
	}
	
	
}
