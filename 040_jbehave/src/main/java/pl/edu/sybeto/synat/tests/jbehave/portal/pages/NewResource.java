package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.seleniumhq.selenium.fluent.FluentWebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to the creation of a new resource page used by Synat Portal.
 * 
 */
public class NewResource extends AbstractPage{

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public NewResource(WebDriverProvider driverProvider) {
	super(driverProvider);
    }

    /**
     * Press the 'Next' button of the wizard, or the 'Publish' button on step 3.
     */
    public void nextStep(Integer page) {
      // page is unboxed here, so a null page throws NullPointerException. Step 3 publishes instead
      // of advancing.
      if(page == 3)
	findElement(By.xpath("//button[@value='publish']")).click();
      else
	findElement(By.xpath("//button[@value='next']")).click();
    }
    
    /**
     * Get the CSS classes of the wizard step with the given number.
     */
    public String getActiveStepNumber(String page) {
	// Returns the step's class attribute, not a number. page is matched as text against
	// data-step-number.
	return findElement(By.cssSelector("[data-step-number='" + page + "']")).getAttribute("class");
    }
    
    /**
     * Get the Alert Error Div
     */
    public FluentWebElement getAlertErrorDiv() {
        return div(By.className("alert-error"));
    }
    
    /**
     * Fills the Title field.
     * 
     * @param title
     *            the string to type
     */
    public void fillTheTitleField(String title) {
	// The [0] index means only the first title entry is written.
	input(By.name("titles[0].data")).sendKeys(title);
    }
    
    /**
     * Clears the Title field.
     * 
     */
    public void clearTheTitleField() {
	input(By.name("titles[0].data")).clearField();
    }
    
    /**
     * Get the Title field.
     * 
     */
    public String theTitleField() {
	// Reads the live value attribute, so it reflects text typed or cleared earlier.
	return input(By.name("titles[0].data")).getAttribute("value").toString();
    }
    
    /**
     * Click the radio button (confirm copyrights).
     * 
     */
    public void confirmCopyrights() {
	input(By.name("confirmation")).click();
    }
    
    /**
     * Press one of the main disciplines from the Discipline list.
     * 
     * @param number
     *            the number of the discipline which should be checked
     */
    public void markDiscipline(int number) {
	// number is 1-based while data-discipline-id is 0-based. For example, number 1 selects
	// field-0.
	findElement(By.xpath("//li[@data-discipline-id='field-" + (number-1) + "']//input")).click();
    }
    
    /**
     * Mark one of the sub-disciplines from the Discipline list.
     * 
     * @param number
     *            the number of the discipline which should be checked
     */
    public void markSubdiscipline(int number) {
      // Only sub-lists whose inline style is exactly 'display: block;' are searched, so the parent
      // list must be expanded first. The style string must match character for character.
      List<WebElement> disciplines = findElements(By.xpath("//ul[@style='display: block;']/li"));
      // 1-based like markDiscipline. A number above the visible count throws
      // IndexOutOfBoundsException.
      disciplines.get(number-1).findElement(By.tagName("input")).click();
    }
    
    /**
     * Unmark all disciplines from the Discipline list.
     */
    public void unmarkAll() {
	findElement(By.xpath("//button[contains(@class, 'uncheck-all')]")).click();
    }
    
    /**
     * Mark all disciplines from the Discipline list.
     */
    public void markAll() {
	findElement(By.xpath("//button[contains(@class, 'check-all')]")).click();
    } 
    
    /**
     * 
     * Fills the Keywords field.
     * 
     * @param keywords
     *            the string to type
     */
    public void fillTheKeywordsField(String keywords) {
	textarea(By.name("keywords[0].contentString")).sendKeys(keywords);
    }
  
    /**
     * 
     * Fills the Abstract field.
     * 
     * @param description
     *            the string to type
     */
    public void fillTheAbstractField(String description) {
	textarea(By.name("descriptions[0].data")).sendKeys(description);
    }
    
    /**
     * 
     * Fills the Bibliography field.
     * 
     * @param text
     *            the string to type
     */
    public void fillTheBibliographyField(String text) {
	textarea(By.name("bibliography")).sendKeys(text);
    }
    
    /**
     * 
     * Fills the Citations field.
     * 
     * @param text
     *            the string to type
     */
    public void fillTheCitationsField(String text) {
	textarea(By.name("citations")).sendKeys(text);
    }
}
