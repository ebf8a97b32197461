package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to the new collection page used by Synat Portal.
 * 
 */
public class NewCollection extends AbstractPage{

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public NewCollection(WebDriverProvider driverProvider) {
	super(driverProvider);
    }

    /**
     * Fills the Title field.
     * 
     * @param title
     *            the string to type
     */
    public void fillTheTitleField(String title) {
	input(By.id("name")).sendKeys(title);
    }

    /**
     * Fills the Description field.
     * 
     * @param description
     *            the string to type
     */
    public void fillTheDescriptionField(String description) {
	textarea(By.id("description")).sendKeys(description);
    }

    /**
     * Fills the Keywords field.
     * 
     * @param keywords
     *            the string to type
     */
    public void fillTheKeywordsField(String keywords) {
	// The id carries an index (keywords0), so only the first keywords entry is filled.
	textarea(By.id("keywords0.contentString")).sendKeys(keywords);
    }
    
    /**
     * Checks one discipline from the Discipline list.
     * 
     * @param number    
     *            the string as {number of the field} of the discipline which should be checked
     */
    public void checkDiscipline(String number) {
	// number is inserted as given after "field-". For example, "3" selects data-discipline-id
	// field-3. Unlike NewResource.markDiscipline, no offset is applied.
	WebElement checkbox = findElement(By.xpath("//li[@data-discipline-id='field-" + number + "']//input[@type='checkbox']"));
	// A click toggles the checkbox, so calling this twice with the same number leaves it
	// unchecked.
	checkbox.click();
    }

    /**
     * Finishes the action of adding a collection.
     */
    public void finishAddCollection() {
	button(By.id("addCollectionButton")).click();
    }
    
    /**
     * Get the error message appeared underneath the field
     * 
     * @return the error message as WebElement
     */
    public WebElement getErrorMessage() {
      return findElement(By.id("name.errors"));
    }
    
    /**
     * Get the style. P.s. only for Title field
     * 
     * @return the string which consists all the classes
     */
    public String getTitleFieldClass() {
	// Returns the raw class attribute, and callers test it for the class they expect. It covers
	// only the name field.
	return findElement(By.id("name")).getAttribute("class");
    }
}
