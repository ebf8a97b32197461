/*
 * Declares string constants, each a field name followed by a colon, such as "login:", "userId:" or
 * "email:".
 */
package pl.edu.sybeto.synat.common.ui.user.actions;

public interface ConfirmableActionRequestParams {
		String PREFIX_LOGIN = "login:";
		String PREFIX_USER_ID = "userId:";
		String PREFIX_NAME = "name:";
		String PREFIX_SURNAME = "surname:";
		String PREFIX_AFFILIATION = "affiliation:";
		String PREFIX_NOTIFICATION_TYPE = "emailNotificationType:";
		String PREFIX_EMAIL = "email:";
	}
