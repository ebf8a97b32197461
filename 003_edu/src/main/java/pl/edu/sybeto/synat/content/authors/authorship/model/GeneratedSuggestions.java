/*
 * Mutable bean holding one user's authorship suggestions of one type plus a description; every
 * field starts null, and the getters and setters pass values through unchanged.
 */
package pl.edu.sybeto.synat.content.authors.authorship.model;

import java.util.Collection;

import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.AuthorshipSuggestion;

/**
 * Authorship suggestions of one type generated for one user, to be stored as one package.
 */
public class GeneratedSuggestions {
	private String userId;
	private SuggestionType suggestionType;
	private String description;
	/**
	 * The setter keeps the given collection itself, so the caller's collection is shared, not
	 * copied.
	 */
	private Collection<AuthorshipSuggestion> suggestions;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public SuggestionType getSuggestionType() {
		return suggestionType;
	}

	public void setSuggestionType(SuggestionType suggestionType) {
		this.suggestionType = suggestionType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Collection<AuthorshipSuggestion> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(Collection<AuthorshipSuggestion> suggestions) {
		this.suggestions = suggestions;
	}
}
