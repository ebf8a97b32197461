package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to the Resources page used by Synat Portal.
 * 
 */
public class Resources extends AbstractPage{

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public Resources(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Press the line Add a New Resource using Xpath.
     */
    public void clickAddANewResource() {
	// Matched by href substring, so link text and page language do not affect the lookup.
	findElement(By.xpath("//a[contains(@href,'/manageResources/add1')]"))
		.click();
    }
    
    /**
     * Click on one of disciplines to enter the list of related resources
     * 
     * @param number
     *            the number of the discipline
     */
    public void clickOnDicipline(String number){
      // number goes into the path as given. For example, "5" matches /disciplines/5/resource, with
      // no offset applied.
      findElement(By.xpath("//a[contains(@href,'/disciplines/" + number + "/resource')]")).click();
    }
}
