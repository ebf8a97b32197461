/*
 * Contract for one suggestion source: it builds suggestions for a user profile and reports its
 * type, which serves as the registry key, and a description.
 */
package pl.edu.sybeto.synat.content.authors.authorship.nodes;

import java.util.List;

import pl.edu.sybeto.synat.content.authors.authorship.model.SuggestionType;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;

public interface RequestProcessor {
	List<AuthorshipSuggestion> doProcess(UserProfile profile);

	SuggestionType getType();
	
	String getDescription();
}
