package pl.edu.sybeto.synat.test.action.common;

/**
 * Logout action interface.
 * 
 *
 */
public interface LogoutAction {

	/**
	 * Runs logout action.
	 */
	public void logout();
}
