/*
 * Clicks the page link whose visible text matches a given string, using the WebDriver passed in at
 * construction.
 */
package pl.edu.sybeto.synat.test.action.portal.click;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

import pl.edu.sybeto.synat.test.action.common.Action;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

/**
 * Click action implementation
 * 
 *
 */
public class PortalFindElementByLinkTextAndClickActionImpl implements Action {

	private WebDriver driver;
	private String textToClick;
	
	public PortalFindElementByLinkTextAndClickActionImpl(String textToClick, WebDriver driver, SynatTestConfiguration conf) {
		this.textToClick = textToClick;
		this.driver = driver;
	}

	/**
	 * findElement takes the first link with exactly this text on the page currently loaded, and
	 * throws if there is none.
	 */
	@Override
	public void runAction() {
		driver.findElement(By.linkText(textToClick)).click();
	}
}
