package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to the resource details page used by Synat Portal.
 * 
 */
public class ResourceDetails extends AbstractPage {

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public ResourceDetails(WebDriverProvider driverProvider) {
	super(driverProvider);
    }

    /**
     * Return the title of the resource from the details page
     */
    public String getTitleOfTheResource() {
	return findElement(By.tagName("h1")).getText();
    }
    
    /**
     * Click on one of possible tabs
     * 
     * @param element
     *            tab to click
     */
    public void goTo(String element){
      // element is inserted unescaped into a substring test. For example, "files" matches any link
      // whose href contains /tab/files.
      findElement(By.xpath("//a[contains(@href,'/tab/" + element + "')]")).click();
    }
    
    /**
     * Check the main discipline from the Discipline list.
     * 
     * @param discipline
     *            the String of the discipline which should be checked (contains this discipline)
     *            
     * @param subdiscipline
     *            the String of the subdiscipline which should be chcecked
     */
    public boolean checkMainDiscipline(String discipline, String subdiscipline) {
      // Returns false both when the discipline is absent and when the subdiscipline is not found.
      List<WebElement> disciplines = findElements(By.xpath("//li[contains(@class,'clearfix')]"));
      for(WebElement element: disciplines){
	// The first anchor of each item is compared exactly, case included.
	if(element.findElement(By.tagName("a")).getText().equals(discipline)){
	  List<WebElement> sub = element.findElements(By.xpath(".//ul[@class='level-1']//li//a"));
	  for(WebElement link: sub){
	    if(link.getText().equals(subdiscipline)){
	      return true;
	    }
	  }
	  // Stops after the first discipline with that name. A later item with the same name is never
	  // examined.
	  break;
        }	  
      }
      return false;
    }
    
    /**
     * Click on the subdiscipline with the given name.
     * 
     * @param subdiscipline
     *            the String of the subdiscipline which should be clicked
     */
    public void clickOnSubDiscipline(String subdiscipline) {
      List<WebElement> disciplines = findElements(By.xpath("//ul[@class='level-1']/li/a"));
      for(WebElement element: disciplines){
	// Exact text match, and only the first match is clicked. If nothing matches, nothing is
	// clicked and no error is raised.
	if(element.getText().equals(subdiscipline)){
	  element.click();
	  break;
        }	  
      }
    }
    
    /**
     * Click on the main discipline from the Discipline list.
     */
    public void clickOnDiscipline() {
      findElement(By.xpath("//ul[@class='level-0']/li/div/a")).click();
    }
    
    /**
     * Click on the edit button for particular resource.
     */
    public void editElement() {
      // The href is matched on a fixed context path, so the link is found only when the portal
      // runs under /trunk-portal.
      findElement(By.xpath("//a[contains(@href,'/trunk-portal/manageResources/edit1?')]")).click(); 
    }
   
}
