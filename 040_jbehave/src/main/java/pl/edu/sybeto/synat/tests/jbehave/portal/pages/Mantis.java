/*
 * Logs in to an issue tracker with the configured credentials and lists its issues, after which a
 * bug can be opened and its summary, description and portal user fields read from the detail
 * table. The base URL, username and password must be set through the setters before open is
 * called.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import org.jbehave.web.selenium.FluentWebDriverPage;
import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;

public class Mantis extends FluentWebDriverPage  {
    protected String baseUrl;
    protected String username;
    protected String password;
    
    public Mantis(WebDriverProvider driverProvider) {
        super(driverProvider);
    }

    public void open() {
        getDriverProvider().get().get(getBaseUrl());
        input(By.name("username")).sendKeys(getUsername());
        input(By.name("password")).sendKeys(getPassword()).submit();
        link(By.partialLinkText("View Issues")).click();
        try {
            Thread.sleep(1000);
        } catch(Exception ex) {
        }
    }

    public void viewLatestBug() {
        // Clicks the link in the fourth cell of the fourth row of the bug list body, so the list's
        // sort order decides which bug opens.
        findElement(By.xpath("//*[@id=\"buglist\"]/tbody/tr[4]/td[4]/a")).click();
        try {
            Thread.sleep(1000);
        } catch(Exception ex) {
        }
    }

    public String getSummary() {
        // Each field is the second cell of the row whose cell text contains the label.
        return findElement(By.xpath("//td[contains(text(),'Summary')]/../td[2]")).getText();
    }

    public String getDescription() {
        return findElement(By.xpath("//td[contains(text(),'Description')]/../td[2]")).getText();
    }

    public String getPortalUserInfo() {
        return findElement(By.xpath("//td[contains(text(),'Portal User ID')]/../td[2]")).getText();
    }

    public void logout() {
        link(By.partialLinkText("Logout")).click();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
