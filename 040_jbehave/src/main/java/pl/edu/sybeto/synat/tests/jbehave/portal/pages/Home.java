/*
 * Opens the portal base URL, logs in through either the top bar or the main login form, logs out,
 * reads login form state, and files an abuse report through a modal window. The report steps wait
 * for the modal to show and for the load mask to disappear before returning, so callers can act on
 * the result at once.
 */
package pl.edu.sybeto.synat.tests.jbehave.portal.pages;

import java.util.List;

import org.jbehave.web.selenium.WebDriverProvider;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import pl.edu.sybeto.synat.tests.jbehave.commons.AbstractPage;

public class Home extends AbstractPage {
    private static final String REPORT_ABUSE_MODALBOX_ID = "reportIssueModal";

    private String baseUrl;
    private String locale;

    public Home(WebDriverProvider driverProvider, String baseUrl, String locale) {
        super(driverProvider);
        this.baseUrl = baseUrl;
        this.locale = locale;
    }

    public Home(WebDriverProvider driverProvider, String baseUrl) {
        // Without a locale argument the page reports en.
        this(driverProvider, baseUrl, "en");
    }

    public void go() {
        get(baseUrl);
    }

    public void acceptCookiesPolicy() {
        button(By.className("accept-warning")).click();
    }

    public void logIn(String username, String password) {
        input(By.id("topLoginForm_username")).sendKeys(username);
        // submit is called on the password field, which submits its enclosing form.
        input(By.id("topLoginForm_password")).sendKeys(password).submit();
    }

    public void logInCentral(String username, String password) {
        input(By.id("mainLoginForm_username")).sendKeys(username);
        input(By.id("mainLoginForm_password")).sendKeys(password).submit();        
    }

    /**
     * The logout path is appended to baseUrl with no separator added.
     */
    public void logOut() {
        get(baseUrl + "j_spring_security_logout");
    }

    public String getUsernameFieldClass() {
        return findElement(By.id("mainLoginForm_username")).getAttribute("class");
    }

    public String getPasswordFieldClass() {
        return findElement(By.id("mainLoginForm_password")).getAttribute("class");
    }

    public List<WebElement> getFormFieldErrorElements() {
        return findElements(By.className("formFieldErrors"));
    }

    public void clearAllFields() {
        // Only enabled text inputs of loginForm are cleared; password-type inputs do not match
        // this selector.
        List<WebElement> elements = findElements(By.xpath("//form[@id='loginForm']//input[@type='text']"));

        for (WebElement element : elements) {
            if (element.isEnabled()) {
                element.clear(); 
            }
        }
    }

    public String getTitleOfThePage() {
        return findElement(By.tagName("h1")).getText();
    }

    public void clickOnTheTopBarObject(String object) {
        // The text is placed inside a single-quoted XPath literal, so it must not contain a single
        // quote.
        findElement(By.xpath("//a[contains(.,'" + object + "')]")).click();
    }

    public String getLocale() {
        return locale;
    }

    public void clickReportAbuseLink(){
        findElement(By.className("report-abuse-show")).click();
        // find method above only finds the link so clicking does not ensure that
        // the modal window is open and ready for data, hence additional condition 
        // to make click really work
        try {
            Thread.sleep(500);
        } catch(Exception ex){}
        // Waits up to 10 seconds for the report content to become visible, then for the load mask
        // to go.
        WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
        wait.until(ExpectedConditions.visibilityOfElementLocated(By.id("reportIssueContent")));
        waitForLoadMaskInvisible();
    }
    
    public void sendAbuseReport(String subject, String category, String body, String email){    	
        input(By.id("subject")).clearField().sendKeys(subject);
        select(By.id("category")).selectByValue(category);
        textarea(By.id("body")).sendKeys(body);
        // A null email leaves the field as it is; subject and email are cleared before typing, but
        // the body is not.
        if(email!=null)
            input(By.id("email")).clearField().sendKeys(email);
        button(By.id("submitReportButton")).click();
        waitForLoadMaskInvisible();
    }

    protected void waitForLoadMaskInvisible() {
        WebDriverWait wait = new WebDriverWait(getDriverProvider().get(), 10);
        // Also satisfied when no load mask exists at all; otherwise it gives up after 10 seconds.
        wait.until(ExpectedConditions.invisibilityOfElementLocated(By.className("loadmask")));
    }

    public void openNonExistentResource() {
        get(baseUrl + "/resource/notexistingresource");
    }
}
