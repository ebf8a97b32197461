/*
 * Navigates the user dashboard by clicking links matched on fragments of their href.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class Dashboard extends AbstractPage {
    public Dashboard(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    public void goToDashboard() {
        // Any link whose href contains dashboard qualifies here.
        findElement(By.xpath("//a[contains(@href,'dashboard')]")).click();
    }

    public void goToMessaging() {
        findElement(By.xpath("//a[contains(@href,'messaging/mailbox/inbox')]")).click();
    }
    
    public void goToResources() {
        // The resources and collections links are searched only inside the nav-tabs list.
        findElement(By.xpath("//ul[contains(@class, 'nav-tabs')]//a[contains(@href,'personResource')]")).click();
    }
    
    public void goToCollections() {
        findElement(By.xpath("//ul[contains(@class, 'nav-tabs')]//a[contains(@href,'personCollection')]")).click();
    }
}
