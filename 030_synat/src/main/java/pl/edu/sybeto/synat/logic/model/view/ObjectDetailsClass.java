/*
 * Names four kinds of object, each a plain constant with no data.
 */
package pl.edu.sybeto.synat.logic.model.view;

public enum ObjectDetailsClass {
	PUBLICATION, COLLECTION, DISCUSSION_THREAD, STATIC_CONTENT;
}
