package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to modal dialog on 'SearchResults' page used by Synat Portal.
 * 
 */
public class SearchResources extends AbstractPage {

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public SearchResources(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Get all of the elements of the left panel
     */
    public List<WebElement> getFilters(){
      // Filters are recognised by the facet.action href, not by their position in the panel.
      return findElements(By.xpath("//a[contains(@href,'facet.action')]"));
    }
    
    /**
     * Get the name of the first discipline filter
     * 
     * @return discipline
     *            the text of the first breadcrumb link
     */
    public String getDisciplineFilterName(){
      return findElement(By.xpath("//ul[@class='breadcrumb']/li/a")).getText();
    }
    
    /**
     * Click on one of the elements of the left panel
     * 
     * @param filter
     *            the name of the element
     */
    public void clikOnSearchFilter(String filter){
      // Same locator as getFilters, with an exact text match and the first match clicked. No match
      // clicks nothing but still pauses.
      List<WebElement> elements = findElements(By.xpath("//a[contains(@href,'facet.action')]"));
      
      for(WebElement element: elements){
        if(element.getText().equals(filter)){
          element.click();
          break;
        }
      }
      // Fixed 2-second pause after the click. Exceptions from it are ignored.
      try {
		Thread.sleep(2000);
	  } catch (Exception e){}    	
    }
    
    /**
     * Get all of the names written as disciplines filter
     * 
     * @return disciplines
     *            all the disciplines as one string
     */
    public String getDisciplinesFilterNames(){
      List<String> words_s = new ArrayList<String>();
        
      List<WebElement> disciplines = findElements(By.xpath("//ul[@class='breadcrumb']/li/a"));
      for(WebElement element: disciplines){
         words_s.add(element.getText());
      }
      // For example, breadcrumbs "Science" and "Physics" give "Science >> Physics". No breadcrumb
      // links give an empty string.
      String words = Joiner.on(" >> ").join(words_s);
      return words;
    }
    
    /**
     * Get the name of the first discipline filter
     * 
     * @return discipline
     *            the text of the first breadcrumb link
     */
    public String getDisciplinesFilterName(){
      return findElement(By.xpath("//ul[@class='breadcrumb']/li/a")).getText();  
    } 
    
    /**
     * Click on the element with random position
     */
    public void clickOnRandomResource(){
      Random generator = new Random();
      List<WebElement> disciplines = findElements(By.xpath("//div[contains(@class,'publication-box')]//div[contains(@class,'publication-info')]//a[contains(@href,'/trunk-portal/resource')]"));
      // The index runs from 0 to the number of resource links minus one. With no links,
      // nextInt(0) throws IllegalArgumentException.
      int count = generator.nextInt(disciplines.size());
      disciplines.get(count).click();
    }
    
    /**
     * Click on the element with {number} position
     */
    public void clickOnParticularResource(int number){
      List<WebElement> disciplines = findElements(By.xpath("//div[contains(@class,'publication-box')]//div[contains(@class,'publication-info')]//a[contains(@href,'/trunk-portal/resource')]"));
      // 1-based, so number 1 clicks the first link. 0 or a value past the end throws.
      disciplines.get(number-1).click();
    }
    
    /**
     * Get the total amount of the results
     */
    public int getNumberOfResults(){
      // Reports one fewer than the publication-box divs found. For example, 11 boxes give 10.
      return divs(By.className("publication-box")).size() - 1;
    }
}
