/*
 * Hands out selenium-backed implementations of the importer test actions, all built on one Firefox
 * driver that the constructor opens and closeFactory closes. Because every action gets the same
 * driver, they share one browser session. Pages and login cookies left by one action are what the
 * next one starts from. Each getter creates a fresh action object on every call.
 */
package pl.edu.sybeto.synat.test.selenium.action;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;

import pl.edu.sybeto.synat.test.action.ActionFactory;
import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.action.importer.ImportFromYaddaAction;
import pl.edu.sybeto.synat.test.action.importer.ImporterFromFileAction;
import pl.edu.sybeto.synat.test.selenium.action.importer.ImportFromYaddaActionImpl;
import pl.edu.sybeto.synat.test.selenium.action.importer.ImporterFromFileActionImpl;
import pl.edu.sybeto.synat.test.selenium.action.importer.ImporterLoginActionImpl;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

/**
 * Action factory which produces classes that uses selenium api to run
 * operations on Synat.
 * 
 *
 */
public class SeleniumActionFactory extends ActionFactory {

	
	/**
	 * One browser for the factory's whole life; no getter opens another.
	 */
	private final WebDriver driver;
	private final SynatTestConfiguration config;
	
	public SeleniumActionFactory(SynatTestConfiguration config) {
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
		// With this wait every findElement call keeps retrying for up to 30 seconds before
		// failing, which the actions rely on instead of explicit waits after clicks.
		driver.manage().timeouts().implicitlyWait(30, TimeUnit.SECONDS);
	    return driver;
	}

	
	@Override
	public LoginAction getImporterLoginAction() {
		return new ImporterLoginActionImpl(driver, config);
	}

	@Override
	public ImportFromYaddaAction getImportFromYaddaAction() {
		return new ImportFromYaddaActionImpl(driver, config);
	}

	@Override
	protected void closeFactory() {
		driver.close();
	}

	@Override
	public ImporterFromFileAction getImporterFromFileAction() {
		return new ImporterFromFileActionImpl(driver, config);
	}

}
