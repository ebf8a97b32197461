package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.seleniumhq.selenium.fluent.FluentWebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to the change Profile page used by Synat Portal.
 * 
 */
public class Profile extends AbstractPage{

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public Profile(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Goes to the Profile page by clicking a certain button using Xpath.
     */
    public void goToProfile() {
	findElement(By.xpath("//a[contains(@href,'/user/edit')]"))
		.click();
    }
    
    /**
     * Clears all enabled text fields of the profile form and submits it.
     */
    public void clearAllFields() {
	List<WebElement> elements = findElements(By.xpath("//form[@id='userProfile']//input[@type='text']"));
	for(WebElement e:elements){
	  // Disabled inputs are skipped because clear() on a disabled element fails. They keep their
	  // current values.
	  if(e.isEnabled()){
	    e.clear();
	  }
	}
	// Submits through the first text input's form. If the form has no text inputs, get(0) throws
	// IndexOutOfBoundsException.
	elements.get(0).submit();
    }
    
    /**
     * Get the alert message
     * 
     */
    public FluentWebElement getAlertDiv() {
       return div(By.className("alert-info"));
    }
    
}
