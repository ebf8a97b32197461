/*
 * Declares a single shared constant, the "login" parameter key.
 */
package pl.edu.sybeto.synat.common.ui.user.actions;

public interface ConfirmableActionRequestAdditionalParams {

    String LOGIN = "login";
}
