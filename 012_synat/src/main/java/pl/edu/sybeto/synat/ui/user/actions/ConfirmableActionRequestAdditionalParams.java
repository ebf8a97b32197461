/*
 * Holds the key name "login" as a shared string constant.
 */
package pl.edu.sybeto.synat.ui.user.actions;

public interface ConfirmableActionRequestAdditionalParams {

	final String LOGIN = "login";

}
