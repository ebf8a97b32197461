/*
 * Runs a portal search by typing text into the field named searchPhrase and pressing the first
 * submit input on the page.
 */
package pl.edu.sybeto.synat.test.action.portal.search;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

import pl.edu.sybeto.synat.test.action.common.Action;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

/**
 * Search action implementation
 * 
 *
 */
public class PortalSearchActionImpl implements Action {
	/* css based id */
	private static final String BY_CSS_SELECTOR_PHRASE = "input[type=\"submit\"]";
	/* ByNameId */
	private static final String BY_NAME_PHRASE = "searchPhrase";
	private WebDriver driver;
	private String text;
	
	public PortalSearchActionImpl(String text, WebDriver driver, SynatTestConfiguration conf) {
		this.text = text;
		this.driver = driver;
	}
	
	/**
	 * Typing must come before the click, or the form would be sent without the phrase; sendKeys
	 * adds to any text already in the field.
	 */
	@Override
	public void runAction() {
		driver.findElement(By.name(BY_NAME_PHRASE)).sendKeys(text);
		driver.findElement(By.cssSelector(BY_CSS_SELECTOR_PHRASE)).click();
	}
}
