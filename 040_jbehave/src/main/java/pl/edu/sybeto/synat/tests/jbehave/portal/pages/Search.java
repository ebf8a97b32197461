package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to the search form used by Synat Portal.
 * 
 */
public class Search extends AbstractPage{

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public Search(WebDriverProvider driverProvider) {
        super(driverProvider);
    }
    
    /**
     * Search on the portal by any meta data
     * 
     * @param thing     
     *            the string as a meta data
     */
    public void search(String thing){
      // sendKeys appends to any text already in the field. submit() then submits the enclosing
      // form, so no search button is clicked.
      input(By.name("searchPhrase")).sendKeys(thing).submit();
    }
}
