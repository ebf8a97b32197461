/*
 * Declares the login step that importer and portal flows run first.
 */
package pl.edu.sybeto.synat.test.action.common;

public interface LoginAction {

	public void login();
}
