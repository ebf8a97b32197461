/*
 * Drives the personal collections list through Selenium, deleting either all checked collections
 * or a single one. Bulk removal runs in order: clickSelectAllCollections, clickDeleteAll, then
 * confirmAllDeletion. Single removal runs clickDeleteOne, then confirmSingleDeletion. Each click
 * that opens a confirmation modal waits up to 10 seconds for it to show. Each confirm waits for
 * its modal to close and then pauses 2 seconds. The two modal ids keep the bulk and single flows
 * apart.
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
 * Page object to modal dialog on 'MyCollections' page used by Synat Portal.
 * 
 */
public class MyCollections extends AbstractPage {
    
    /**
     * Modal for removing all checked collections, shared by clickDeleteAll,
     * isConfirmationAllDeleteBoxVisible and confirmAllDeletion.
     */
    private static final String CONFIRM_ALL_ELEMENT_MODALBOX_ID = "removeSelectedPersonCollectionConfirmationModal";
    
    /**
     * Modal for removing one collection, shared by the three single-delete methods.
     */
    private static final String CONFIRM_SINGLE_ELEMENT_MODALBOX_ID = "removeSinglePersonCollectionConfirmationModal";

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public MyCollections(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Checks the 'Select all' checkbox.
     */
    public void clickSelectAllCollections() {
	findElement(By.xpath("//div[contains(@class, 'list-mark')]//button[contains(@onclick,'javascript: checkAll')]")).click();
    }

    /**
     * Clicks the 'Delete' button to delete all elements.
     */
    public void clickDeleteAll() {
      // Several buttons share this onclick check; the third match is clicked, and fewer than three
      // matches throws IndexOutOfBoundsException.
      List<WebElement> buttons = findElements(By.xpath("//button[contains(@onclick,'if(isResourcesChecked())')]"));
      buttons.get(2).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(CONFIRM_ALL_ELEMENT_MODALBOX_ID)));
    }
    
    /**
     * Clicks the 'Delete' button to delete one element.
     */
    public void clickDeleteOne() {
      // If the modal that then appears is not the single-collection one, the wait below times out
      // after 10 seconds.
      findElement(By.className("remove-single-resource-button")).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)));
    }
    
    public boolean isConfirmationSingleDeleteBoxVisible() {
      // Returns the current display state, without waiting for the modal.
      return findElement(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)).isDisplayed();
    }
    
    public boolean isConfirmationAllDeleteBoxVisible() {
      return findElement(By.id(CONFIRM_ALL_ELEMENT_MODALBOX_ID)).isDisplayed();
    }
    
    public void confirmSingleDeletion() {
      // The confirm button is looked up only inside the single modal, so the bulk modal's button
      // is never clicked here.
      String buttonXpath = "//div[@id='" + CONFIRM_SINGLE_ELEMENT_MODALBOX_ID + "']//button[contains(@class,'button-confirm')]";
      findElement(By.xpath(buttonXpath)).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      // Waits up to 10 seconds for the modal to close, then sleeps 2 seconds; an interrupt during
      // the sleep is ignored.
      wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)));
      try {
	 Thread.sleep(2000);
      } catch (Exception e){}	
    }
    
    public void confirmAllDeletion() {
      // Same steps as confirmSingleDeletion, but scoped to the bulk modal.
      String buttonXpath = "//div[@id='" + CONFIRM_ALL_ELEMENT_MODALBOX_ID + "']//button[contains(@class,'button-confirm')]";
      findElement(By.xpath(buttonXpath)).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id(CONFIRM_ALL_ELEMENT_MODALBOX_ID)));
      try {
	 Thread.sleep(2000);
      } catch (Exception e){}	
    }
    
}
