/*
 * Lists the external sources a suggestion request can be processed against.
 */
package pl.edu.sybeto.synat.content.authors.authorship.model;

public enum SuggestionType {
	COANSYS, ORCID, PBN
}
