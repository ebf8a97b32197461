/*
 * Runs a fixed portal walk with the factory from PortalExampleSetup. It logs in, clicks a series
 * of navigation links by their visible text, searches, pages through the results, opens advanced
 * search, waits five seconds and logs out. Each step acts on the page left by the one before, so
 * the order matters. The factory is closed in a finally block.
 */
package pl.edu.sybeto.synat.test.example.portal;

import pl.edu.sybeto.synat.test.action.common.Action;
import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.action.common.LogoutAction;
import pl.edu.sybeto.synat.test.action.portal.PortalActionFactory;
import pl.edu.sybeto.synat.test.example.portal.setup.PortalExampleSetup;

public class PortalExample {

	public static void main(String[] args) throws Exception {
		PortalExampleSetup.setup();
		try {
			PortalActionFactory flow = PortalActionFactory.getInstance();

			LoginAction loginAction = flow.getLoginAction();
			LogoutAction logoutAction = flow.getLogoutAction();

			loginAction.login();

			Action action = flow.getClickItAction("Zasoby");
			action.runAction();
			
			action = flow.getClickItAction("Ludzie");
			action.runAction();
			
			action = flow.getClickItAction("Grupy");
			action.runAction();
			
			action = flow.getClickItAction("Kolekcje");
			action.runAction();
			
			action = flow.getClickItAction("Kokpit");
			action.runAction();
			
			action = flow.getPortalSearchAction("test");
			action.runAction();

			action = flow.getClickItAction("więcej wyników");
			action.runAction();

			action = flow.getClickItAction("następna");
			action.runAction();
			
			action = flow.getClickItAction("Szukanie zaawansowane");
			action.runAction();
			
			sleep(5000);
			logoutAction.logout();

		} finally {
			PortalActionFactory.close();
		}
	}

	/**
	 * An interruption is printed and swallowed, so the flow still goes on to logout.
	 */
	private static void sleep(long milis) {
		try {
			Thread.sleep(milis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
