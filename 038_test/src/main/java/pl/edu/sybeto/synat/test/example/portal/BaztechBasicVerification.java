/*
 * Drives Firefox through a fixed portal scenario: log in, search, follow result and category
 * links, then log out. The base URL comes from the first argument, or from DEAFULT_PORTAL_URL when
 * there is none. main runs setUp, the scenario and then tearDown, with tearDown in a finally block
 * so the browser quits even if a step fails.
 */
package pl.edu.sybeto.synat.test.example.portal;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxProfile;

public class BaztechBasicVerification {
	private WebDriver driver;
	private String baseUrl;
	private StringBuffer verificationErrors = new StringBuffer();
	
	static final String DEAFULT_PORTAL_URL = "https://demo-server.example/trunk-portal";

	public static void main(String[] args) throws Exception {
		BaztechBasicVerification someResources = new BaztechBasicVerification();

		if (args != null && args.length > 0) {
			someResources.baseUrl = args[0];
		} else {
			someResources.baseUrl = DEAFULT_PORTAL_URL;
		}

		try {
			someResources.setUp();
			someResources.testPortalSomeResourcesBazTech();
		} finally {
			someResources.tearDown();
		}
	}
	
	public void setUp() throws Exception {
		FirefoxProfile profile = new FirefoxProfile();
		driver = new FirefoxDriver(profile);
		// Each findElement below waits up to 30 seconds for its element before throwing, which
		// covers the page loads between steps.
		driver.manage().timeouts().implicitlyWait(30, TimeUnit.SECONDS);
	}

	public void testPortalSomeResourcesBazTech() throws Exception {
		// log in
		driver.get(baseUrl + "/login");
		// The XPath takes the second input named j_username in document order, so the page must
		// hold at least two; clear runs before sendKeys because typing adds to existing text.
		driver.findElement(By.xpath("(//input[@name='j_username'])[2]"))
				.clear();
		driver.findElement(By.xpath("(//input[@name='j_username'])[2]"))
				.sendKeys("tester@mail.example");
		driver.findElement(By.xpath("(//input[@name='j_password'])[2]"))
				.clear();
		driver.findElement(By.xpath("(//input[@name='j_password'])[2]"))
				.sendKeys("<password>");
		driver.findElement(By.cssSelector("input.btn.btn-primary")).click();

		// example search

		driver.findElement(By.name("searchPhrase")).clear();
		driver.findElement(By.name("searchPhrase")).sendKeys("termo");
		driver.findElement(By.xpath("//button[@type='submit']")).click();
		driver.findElement(By.linkText("więcej wyników")).click();
		driver.findElement(By.linkText("true")).click();
		driver.findElement(By.linkText("Obróbka Plastyczna Metali")).click();
		driver.findElement(By.linkText("ostatnio dodane")).click();
		driver.findElement(By.linkText("Wyloguj")).click();
	}

	public void tearDown() throws Exception {
		try {
			driver.quit();
			// The process exits with status -1 only when verificationErrors holds text; any
			// exception from quit or from this check is discarded.
			String verificationErrorString = verificationErrors.toString();
			if (!"".equals(verificationErrorString)) {
				System.exit(-1);
			}
		} catch (Exception e) {
		}
	}
}
