/*
 * Holds index field names for a publication's user; FIELD_USER_UID_CREATOR evaluates to
 * "userUid___CREATOR".
 */
package pl.edu.sybeto.synat.logic.index.publication;

public interface PublicationIndexFieldConstants {
	public static final String FIELD_USER_UID = "userUid";

	public static final String FIELD_USER_UID_CREATOR = FIELD_USER_UID + "___CREATOR";
}
