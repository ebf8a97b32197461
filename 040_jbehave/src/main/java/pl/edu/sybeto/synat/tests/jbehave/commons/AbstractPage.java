/*
 * Base for page objects on a fluent WebDriver page, adding lookups for alert-info divs and error
 * spans on the current page.
 */
package pl.edu.sybeto.synat.tests.jbehave.commons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jbehave.web.selenium.FluentWebDriverPage;
import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.seleniumhq.selenium.fluent.FluentWebElement;

public abstract class AbstractPage extends FluentWebDriverPage {

	public AbstractPage(WebDriverProvider driverProvider) {
		super(driverProvider);
	}
	
	public List<FluentWebElement> getAlertInfoDivs(){
		return divs(By.className("alert-info"));
	}
	
	public List<String> getErrorMessages() {
		List<String> errors = new ArrayList<String>();
		// Class is matched as a substring, so "error-text" also counts. Texts come in document
		// order in a read-only list, empty when nothing matches.
		List<WebElement> findElements = findElements(By.xpath("//span[contains(@class,'error')]"));
		for (WebElement webElement : findElements) {
			errors.add(webElement.getText());
		}
		return Collections.unmodifiableList(errors);
	}
	
}
