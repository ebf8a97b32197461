package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to modal dialog on 'SearchResults' page used by Synat Portal.
 * 
 */
public class SearchResults extends AbstractPage {
  
    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public SearchResults(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Get the total amount of the result
     */
    public int getResultElements(){
      // Counts every publication-box div. Unlike SearchResources.getNumberOfResults, nothing is
      // subtracted, so 11 boxes give 11.
      return divs(By.className("publication-box")).size();  
    }
    
}
