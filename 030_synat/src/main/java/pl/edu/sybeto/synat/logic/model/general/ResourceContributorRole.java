/*
 * The three contributor roles: author, editor and reviewer.
 */
package pl.edu.sybeto.synat.logic.model.general;

public enum ResourceContributorRole {
	AUTHOR, EDITOR, REVIEWER;
}
