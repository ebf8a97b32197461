/*
 * Drives the portal's messaging pages through Selenium: it opens the compose form and trash, fills
 * in a message, reads subjects and CSS classes, and deletes messages in bulk. Composing clicks a
 * link that opens a recipient modal and waits for it. It then optionally searches for and adds a
 * recipient, types the subject and body, and submits. Deletion runs in order: select all,
 * clickDelete (which waits for the confirmation modal to appear), then confirmDeletion (which
 * waits for the modal to disappear, then pauses). Every explicit wait polls for up to 10 seconds,
 * using the driver from the inherited provider.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import java.util.ArrayList;
import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.seleniumhq.selenium.fluent.FluentWebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

/**
 * Page object to modal dialog on 'Messaging' page used by Synat Portal.
 * 
 */
public class Messaging extends AbstractPage {

    /**
     * Id of the removal confirmation modal. clickDelete waits for it to show,
     * isConfirmationBoxVisible reads it, and confirmDeletion both scopes its button lookup to it
     * and waits for it to vanish.
     */
    private static final String CONFIRM_SINGLE_ELEMENT_MODALBOX_ID = "removeMessagesConfirmationModal";

    /**
     * Initializes Page Objects library.
     * 
     * @param driverProvider
     *            the provider for WebDriver
     */
    public Messaging(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    /**
     * Goes to the Fill new Message Form by clicking 'Create Message' button
     * using Xpath.
     */
    public void goToNewMessageForm() {
	findElement(By.xpath("//a[@class='mail-create-action']"))
		.click();
    }

    /**
     * Goes to the Trash folder by clicking its link using Xpath.
     */
    public void goToTrash() {
	findElement(By.xpath("//a[contains(@href,'messaging/mailbox/trash')]"))
		.click();
    }

    /**
     * Fill the New Mail message field.
     * 
     * @param to
     *            to who message should be addressed
     * 
     * @param subject
     *            subject description
     * 
     * @param message
     *            passes your message
     */
    public void fillMessageForm(String to, String subject, String message) {
	// Clicks the form link that opens the recipient modal; every step below assumes that modal
	// appears.
	findElement(By.xpath("//*[@id=\"mboxDisplayArea\"]/form/div[1]/div[2]/a")).click();
	try {
	   // Fixed 1.5 second pause before the explicit wait; any exception from the sleep, including
	   // an interrupt, is ignored.
	   Thread.sleep(1500);
	} catch (Exception e){}
	// Blocks until the element with id addMailRecipientModal is visible, failing after 10 seconds.
	waitForModalWindowInvisible();
	// An empty recipient skips the search and just closes the modal; to must not be null, or
	// equals throws a NullPointerException.
	if (!to.equals("")){
	   input(By.id("userSearchQuery")).sendKeys(to);
	   button(By.id("userSearch")).click();
	   // Lets the search results load before the add button is looked up.
	   waitForLoadMaskInvisible();
	   FluentWebElement dodaj;
	   // If locating the add button throws, dodaj stays null and the modal is closed instead, so
	   // the message continues without a new recipient.
	   try {
	     dodaj = button(By.className("addSelectedUser"));
	   } catch (Exception ex) {
	     dodaj = null;
	   }
	   if (dodaj != null) {
	     dodaj.click();
	   } else {
	     findElement(By.xpath("//a[contains(@class,'modal-window-close')]")).click();
	   }
	}else {
	   findElement(By.xpath("//a[contains(@class,'modal-window-close')]")).click();
	}
	findElement(By.xpath("//input[@id='subject']")).sendKeys(subject);
	// submit() on the body textarea submits its enclosing form, which sends the message.
	textarea(By.xpath("//textarea[@id='body']")).sendKeys(message).submit();
   
    }
    
    /**
     * Waits up to 10 seconds until no element with class loadmask is visible; an element that is
     * absent also counts as invisible.
     */
    protected void waitForLoadMaskInvisible() {
	 WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
         wait.until(ExpectedConditions.invisibilityOfElementLocated(By.className("loadmask")));
    }
    
    /**
     * Waits until the recipient modal window is visible.
     */
    protected void waitForModalWindowInvisible() {
	 WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
         wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("addMailRecipientModal")));
    }
    
    /**
     * id is placed between single quotes in the XPath, so it must not contain a single quote.
     */
    public String getInputCssClasses(String id) {
      return findElement(By.xpath("//input[@id='"+id+"']")).getAttribute("class");
    }
    
    /**
     * Matches a substring of the class attribute, so an id of 'subject' would also match a div
     * with class 'subject-field'.
     */
    public String getFieldCssClasses(String id) {
      return findElement(By.xpath("//div[contains(@class,'"+id+"')]")).getAttribute("class");
    }
    
    public List<String> getMessagesSubjects() {
      try {
        List<String> subjects = new ArrayList<String>();
        // Gathers the text of each subject span in page order. Any exception while reading yields
        // an empty list rather than a failure, and the list returned on success is read-only.
        List<WebElement> messages = findElements(By.xpath("//span[@class='mail-message-subject']"));
        for (WebElement message : messages) {
           subjects.add(message.getText());
        }
        return java.util.Collections.unmodifiableList(subjects);
      } catch (Exception e) {
         return java.util.Collections.emptyList();
      }
    }
    
    public void clickSelectAllMessages() {
      // Marks every listed message, the selection that clickDelete acts on.
      findElement(By.xpath("//div[contains(@class, 'list-mark')]//button[contains(@onclick,'javascript: checkAll')]")).click();
    }
    
    public void clickDelete() {
      findElement(By.xpath("//button[contains(@class,'delete-button')]")).click();
      // Returns only once the confirmation modal is visible, so confirmDeletion can reach its
      // button.
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      wait.until(ExpectedConditions.visibilityOfElementLocated(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)));
    }
    
    public boolean isConfirmationBoxVisible() {
      // Reads the display state at the moment of the call, without waiting.
      return findElement(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)).isDisplayed();
    }
    
    public void confirmDeletion() {
      // Scoping the search to the modal's id keeps a confirm button elsewhere on the page from
      // being clicked.
      String buttonXpath = "//div[@id='" + CONFIRM_SINGLE_ELEMENT_MODALBOX_ID + "']//button[contains(@class,'button-confirm')]";
      findElement(By.xpath(buttonXpath)).click();
      WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
      // Waits for the modal to close, then pauses 2 seconds more; exceptions from the sleep are
      // ignored.
      wait.until(ExpectedConditions.invisibilityOfElementLocated(By.id(CONFIRM_SINGLE_ELEMENT_MODALBOX_ID)));
      try {
	 Thread.sleep(2000);
      } catch (Exception e){}	
    }
    
}
