/*
 * Kinds of external work; only BOOK enables the ISBN and EISBN index lookups.
 */
package pl.edu.sybeto.synat.content.authors.authorship.model;

public enum WorkType {
	PUBLICATION, BOOK
}
