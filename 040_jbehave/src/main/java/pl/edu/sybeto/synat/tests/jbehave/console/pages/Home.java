/*
 * Drives the console's start page: go() loads the base URL given at construction, and logIn()
 * types the stored username and password into the j_username and j_password fields and submits
 * them. Call the setters and go() before logIn().
 */
package pl.edu.sybeto.synat.tests.jbehave.console.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * The console's start page with its login form, signed in to as the configured user.
 */
public class Home extends AbstractPage {

	private final String baseUrl;
	private String username;
	private String password;

	public Home(WebDriverProvider driverProvider, String baseUrl) {
		super(driverProvider);
		this.baseUrl = baseUrl;
	}

	public void go() {
		get(baseUrl);
	}

	public void logIn() {
		input(By.name("j_username")).sendKeys(username);
		input(By.name("j_password")).sendKeys(password).submit();
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
