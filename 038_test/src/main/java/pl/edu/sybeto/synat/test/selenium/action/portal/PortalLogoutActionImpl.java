/*
 * Logs out by clicking the link whose text is LOGOUT_STRING, delegating to a find-and-click action
 * built once in the constructor.
 */
package pl.edu.sybeto.synat.test.selenium.action.portal;

import org.openqa.selenium.WebDriver;

import pl.edu.sybeto.synat.test.action.common.Action;
import pl.edu.sybeto.synat.test.action.common.LogoutAction;
import pl.edu.sybeto.synat.test.action.portal.click.PortalFindElementByLinkTextAndClickActionImpl;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

public class PortalLogoutActionImpl implements LogoutAction {

	private static final String LOGOUT_STRING = "Wyloguj";

	private Action action;

	public PortalLogoutActionImpl(WebDriver driver, SynatTestConfiguration conf) {
		action = new PortalFindElementByLinkTextAndClickActionImpl(LOGOUT_STRING, driver, conf);
	}

	@Override
	public void logout() {
		// Reuses that one action, so each call repeats the same lookup and click on whatever page
		// is current.
		action.runAction();
	}

}
