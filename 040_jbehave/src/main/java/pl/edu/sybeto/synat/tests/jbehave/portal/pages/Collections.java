/*
 * Clicks through the collections view: one link starts adding a collection, and another follows
 * the collection link shown in the info alert.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class Collections extends AbstractPage {
    public Collections(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    public void clickAddANewCollection() {
        findElement(By.xpath("//a[contains(@href,'/manageCollections/add')]")).click();
    }

    public void clickOnTheCollectionNameInAlert() {
        findElement(By.xpath("//div[contains(@class,'alert-info')]//a")).click();
    }
}
