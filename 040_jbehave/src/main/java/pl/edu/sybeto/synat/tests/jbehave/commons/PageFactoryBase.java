/*
 * Holds the WebDriver provider, base URL and locale that page factories pass to the pages they
 * build. Provider and values are set in the constructor and only read afterwards.
 */
package pl.edu.sybeto.synat.tests.jbehave.commons;

import org.jbehave.web.selenium.WebDriverProvider;

public class PageFactoryBase {

	private final WebDriverProvider webDriverProvider;
	private String baseUrl;
	private String locale;
	
	public PageFactoryBase(WebDriverProvider webDriverProvider, String baseUrl, String locale) {
		this.webDriverProvider = webDriverProvider;
		this.baseUrl = baseUrl;
		this.locale = locale;
	}
	
	public WebDriverProvider getWebDriverProvider(){
		return webDriverProvider;
	}
			
	public String getLocale() {
		return locale;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

}
