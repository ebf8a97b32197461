/*
 * Holds one process-wide portal action factory in a static field, installed by setup code through
 * setInstance and read through getInstance. Subclasses build login, logout, link-click and search
 * actions, and close releases them through closeFactory.
 */
package pl.edu.sybeto.synat.test.action.portal;

import pl.edu.sybeto.synat.test.action.common.Action;
import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.action.common.LogoutAction;

/**
 * Factory for Portal actions
 * 
 *
 */
public abstract class PortalActionFactory {
	
	private static PortalActionFactory instance;
	
	public static PortalActionFactory getInstance() {
		return instance;
	}
	
	public static void setInstance(PortalActionFactory newInstance) {
		instance = newInstance;
	}

	public abstract LoginAction getLoginAction();
	
	public abstract Action getClickItAction(String linkText);
	
	public abstract Action getPortalSearchAction(String text);
	
	public abstract LogoutAction getLogoutAction();

	/**
	 * Does nothing if setInstance was never called.
	 */
	public static void close() {
		if (instance != null) {
			instance.closeFactory();
		}
	}
	
	protected abstract void closeFactory();
}
