/*
 * Five kinds of element: resource, journal, collection, person and user.
 */
package pl.edu.sybeto.synat.logic.model.general;

public enum DisplayOptions {
	RESOURCE, JOURNAL, COLLECTION, PERSON, USER;
}
