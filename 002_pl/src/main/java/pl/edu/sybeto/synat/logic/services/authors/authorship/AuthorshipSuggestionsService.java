package pl.edu.sybeto.synat.logic.services.authors.authorship;

import java.util.Collection;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipResult;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestionsPackage;

/**
 * Suggests authorships to users.
 */
public interface AuthorshipSuggestionsService {

    /**
     * Stores the suggestions as one package for the user. Suggestions of authors that the user
     * already holds or asked for are left out.
     *
     * @param suggestionProviderId the suggesting user's id, or a label of the suggesting process
     * @param userId the user the authorships are suggested to
     * @param description message to the user
     * @param type "user" when a user suggests, otherwise the source of the suggestions
     * @return the package; its result is null (with the conflict reason) when no suggestion was left
     */
    AuthorshipResult<AuthorshipSuggestionsPackage> suggestAuthorship(String suggestionProviderId, String userId,
            String description, String type, Collection<AuthorshipSuggestion> suggestions);
}
