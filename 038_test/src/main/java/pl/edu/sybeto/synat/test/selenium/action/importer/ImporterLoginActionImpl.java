/*
 * Logs in by filling the j_username and j_password fields at baseUrl and submitting the form; the
 * URL and credentials come from the configuration at construction.
 */
package pl.edu.sybeto.synat.test.selenium.action.importer;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

import pl.edu.sybeto.synat.test.action.common.LoginAction;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

public class ImporterLoginActionImpl implements LoginAction {

	private String baseUrl;
	private WebDriver driver;
	
	private String login;
	private String password;
	
	public ImporterLoginActionImpl(WebDriver driver, SynatTestConfiguration conf) {
		this.driver = driver;
		baseUrl = conf.getImporterUrl();
		login = conf.getImporterLogin();
		password = conf.getImporterPassword();
	}

	@Override
	public void login() {
		 driver.get(baseUrl);
		 driver.findElement(By.name("j_username")).sendKeys(login);
		 driver.findElement(By.name("j_password")).sendKeys(password);
		 driver.findElement(By.cssSelector("button[type=\"submit\"]")).click();

	}
	
	/**
	 * Only affects later login calls; the portal factory uses it to send this same form to the
	 * portal URL.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

}
