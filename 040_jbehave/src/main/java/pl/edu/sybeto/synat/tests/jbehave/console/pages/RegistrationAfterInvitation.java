/*
 * Page object for registration after an invitation: sends the browser straight to a given URL and
 * reads input values by field name.
 */
package pl.edu.sybeto.synat.tests.jbehave.console.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class RegistrationAfterInvitation extends AbstractPage{

	public RegistrationAfterInvitation(WebDriverProvider driverProvider) {
		super(driverProvider);
	}
	
	public void openInvitationLink(String link){
		WebDriver d = getDriverProvider().get();
		d.get(link);
	}
	
	public String getValueOfInput(String inputName){
		WebElement element = findElement(By.name(inputName));
		// Reads the value attribute of the first element with that name, which gives what the
		// field currently holds.
		return element.getAttribute("value");
	}
	
}
