/*
 * Error message codes shared through static imports by the group, password and user validators.
 */
package pl.edu.sybeto.synat.console.ui.users.controllers.validators;

public interface ValidationMessagesConstants {

	public static final String MSG_VALIDATION_EMPTY = "container.platform.users.formValidation.empty";
	public static final String MSG_VALIDATION_DIFFERENT_PASSWORDS = "container.platform.users.formValidation.differentPasswords";
}
