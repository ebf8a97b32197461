package pl.edu.sybeto.synat.logic.model.person;

/**
 * Possible roles in portal - made to set proper user status for details request.
 *
 */

public enum PersonPortalRole {
	/**
	 * The discussion transformer sets LOGGED_USER for the viewing user and USER for everyone else.
	 */
	LOGGED_USER, USER, PERSON, DELETED_USER
	
}
