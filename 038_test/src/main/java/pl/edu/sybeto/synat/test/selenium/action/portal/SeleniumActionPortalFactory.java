/*
 * Hands out selenium-backed portal actions (login, tab click, search, logout) that all share one
 * Firefox driver opened in the constructor and closed by closeFactory. The driver belongs to this
 * factory instance alone, so it is a different browser from any other factory's. Because the
 * actions share it, each one starts from whatever page the previous one left. Every getter builds
 * a new action object.
 */
package pl.edu.sybeto.synat.test.selenium.action.portal;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;

import pl.edu.sybeto.synat.test.action.common.Action;
import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.action.common.LogoutAction;
import pl.edu.sybeto.synat.test.action.portal.PortalActionFactory;
import pl.edu.sybeto.synat.test.action.portal.click.PortalFindElementByLinkTextAndClickActionImpl;
import pl.edu.sybeto.synat.test.action.portal.search.PortalSearchActionImpl;
import pl.edu.sybeto.synat.test.selenium.action.importer.ImporterLoginActionImpl;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

public class SeleniumActionPortalFactory extends PortalActionFactory {

	
	private final WebDriver driver;
	private final SynatTestConfiguration config;
	
	public SeleniumActionPortalFactory(SynatTestConfiguration config) {
		this.config = config;
		this.driver = createDriver();
	}

	/**
	 * Creates and inits selenium webdriver.
	 * FirefoxDriver is created.
	 * @return the created driver
	 */
	private WebDriver createDriver() {
		//TODO - get it from environment
		WebDriver driver =  new FirefoxDriver();
		// Every element lookup by these actions retries for up to 30 seconds before failing.
		driver.manage().timeouts().implicitlyWait(30, TimeUnit.SECONDS);
	    return driver;
	}

	
	@Override
	public LoginAction getLoginAction() {
		// reuses the importer login form, pointed at the portal url
		ImporterLoginActionImpl loginAction = new ImporterLoginActionImpl(driver, config);
		// Must follow construction, which set the importer URL; the username and password stay the
		// importer ones from the configuration.
		loginAction.setBaseUrl(config.getPortalUrl());
		return loginAction;
	}

	@Override
	public Action getClickItAction(String tabName) {
		return new PortalFindElementByLinkTextAndClickActionImpl(tabName, driver, config);
	}

	@Override
	public Action getPortalSearchAction(String text) {
		return new PortalSearchActionImpl(text, driver, config);
	}

	@Override
	public LogoutAction getLogoutAction() {
		return new PortalLogoutActionImpl(driver, config);
	}

	@Override
	protected void closeFactory() {
		driver.close();
		
	}

}
