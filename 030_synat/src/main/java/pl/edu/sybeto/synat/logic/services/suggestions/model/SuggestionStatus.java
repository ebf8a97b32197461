/*
 * Two states a suggestion can be in: NEW or PROCESSED.
 */
package pl.edu.sybeto.synat.logic.services.suggestions.model;

public enum SuggestionStatus {
	NEW,
	PROCESSED
}
