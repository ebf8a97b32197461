package pl.edu.sybeto.synat.test.action.common;

/**
 * Main interface for actions.
 * 
 *
 */
public interface Action {

	/**
	 * Performs atomic action, which contains single user operation on the system.
	 */
	public void runAction();
}
