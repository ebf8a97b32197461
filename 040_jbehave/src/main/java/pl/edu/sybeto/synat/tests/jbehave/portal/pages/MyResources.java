/*
 * Drives the personal resources list through Selenium, deleting either all checked resources or
 * one of them. For bulk deletion, call clickSelectAllResources, then clickDeleteAll, then
 * confirmAllDeletion. For single deletion, call clickDeleteOne, then confirmSingleDeletion.
 * Opening a modal blocks until it is visible, and confirming blocks until it is hidden and then
 * sleeps 2 seconds. Each wait is capped at 10 seconds.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to modal dialog on 'MyResources' page used by Synat Portal.
 * 
 */
public class MyResources extends AbstractPage {
    
    /**
     * Id of the modal confirming removal of every checked resource.
     */
    private static final String CONFIRM_ALL_ELEMENT_MODALBOX_ID = "removeSelectedPersonResourceConfirmationModal";
    
    /**
     * Id of the modal confirming removal of a single resource.
     */
    private static final String CONFIRM_SINGLE_ELEMENT_MODALBOX_ID = "removeSinglePersonResourceConfirmationModal";

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public MyResources(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Checks the 'Select all' checkbox.
     */
    public void clickSelectAllResources() {
	findElement(By.xpath("//div[contains(@class, 'list-mark')]//button[contains(@onclick,'javascript: checkAll')]")).click();
    }

    /**
     * Clicks the 'Delete' button to delete all elements.
     */
    public void clickDeleteAll() {
      // The button at index 2, the third match, is used; with fewer than three matches, get throws
      // IndexOutOfBoundsException.
      List<WebElement> buttons = findElements(By.xpath("//button[contains(@onclick,'if(isResourcesChecked())')]"));
      buttons.get(2).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(CONFIRM_ALL_ELEMENT_MODALBOX_ID)));
    }
    
    /**
     * Clicks the 'Delete' button to delete one element.
     */
    public void clickDeleteOne() {
      // The wait below expects the single-resource modal; any other outcome ends in a timeout
      // after 10 seconds.
      findElement(By.className("remove-single-resource-button")).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)));
    }
    
    public boolean isConfirmationSingleDeleteBoxVisible() {
      // Checks visibility immediately; callers should run it after clickDeleteOne has returned.
      return findElement(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)).isDisplayed();
    }
    
    public boolean isConfirmationAllDeleteBoxVisible() {
      return findElement(By.id(CONFIRM_ALL_ELEMENT_MODALBOX_ID)).isDisplayed();
    }
    
    public void confirmSingleDeletion() {
      // Limiting the XPath to this modal's div picks its confirm button and not the bulk modal's
      // one.
      String buttonXpath = "//div[@id='" + CONFIRM_SINGLE_ELEMENT_MODALBOX_ID + "']//button[contains(@class,'button-confirm')]";
      findElement(By.xpath(buttonXpath)).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      // Returns only after the modal is hidden plus a 2 second pause, with sleep exceptions
      // ignored.
      wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)));
      try {
	 Thread.sleep(2000);
      } catch (Exception e){}	
    }
    
    public void confirmAllDeletion() {
      // Mirrors confirmSingleDeletion for the bulk modal.
      String buttonXpath = "//div[@id='" + CONFIRM_ALL_ELEMENT_MODALBOX_ID + "']//button[contains(@class,'button-confirm')]";
      findElement(By.xpath(buttonXpath)).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id(CONFIRM_ALL_ELEMENT_MODALBOX_ID)));
      try {
	 Thread.sleep(2000);
      } catch (Exception e){}	
    }
    
}
