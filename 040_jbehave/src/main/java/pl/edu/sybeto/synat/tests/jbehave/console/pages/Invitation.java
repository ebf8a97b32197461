/*
 * Page object for the console invitation form: opens it through its link text, then types the form
 * fields and submits.
 */
package pl.edu.sybeto.synat.tests.jbehave.console.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class Invitation extends AbstractPage {

	public Invitation(WebDriverProvider driverProvider) {
		super(driverProvider);
	}
	
	public void goToInvitationPage(){
		findElement(By.partialLinkText("Send Invitation")).click();
	}
	
	public void fillInvitationForm(String mail, String name, String surname, boolean anonymous, String lang, String affiliation) {
		input(By.id("email")).sendKeys(mail);
		input(By.id("name")).sendKeys(name);
		input(By.id("surname")).sendKeys(surname);
		// Fields are typed in order and the form is submitted from the affiliation input, so that
		// input must belong to the same form.
		input(By.name("affiliation")).sendKeys(affiliation).submit();
	}
	
}
