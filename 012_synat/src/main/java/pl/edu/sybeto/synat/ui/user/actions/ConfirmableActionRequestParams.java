/*
 * Defines string prefixes for login, user id, name, surname and affiliation, each ending in a
 * colon.
 */
package pl.edu.sybeto.synat.ui.user.actions;

public interface ConfirmableActionRequestParams {

	final String PREFIX_LOGIN = "login:";
	
	final String PREFIX_USER_ID = "userId:";
	final String PREFIX_NAME = "name:";
	final String PREFIX_SURNAME = "surname:";
	final String PREFIX_AFFILIATION = "affiliation:";

}
