/*
 * Immutable pairing of a user profile with a suggestion source type, which the nodes use to choose
 * a processor and filter earlier packages.
 */
package pl.edu.sybeto.synat.content.authors.authorship.model;

import pl.edu.sybeto.synat.logic.model.user.UserProfile;

public class SuggestionsRequest {
	private final UserProfile userProfile;
	private final SuggestionType type;

	public SuggestionsRequest(UserProfile userProfile, SuggestionType type) {
		this.userProfile = userProfile;
		this.type = type;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public SuggestionType getType() {
		return type;
	}

}
