/*
 * Uploads a file through the console's import page and then starts the import from the page that
 * follows, each click relying on the page the previous one reached.
 */
package pl.edu.sybeto.synat.test.selenium.action.importer;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

import pl.edu.sybeto.synat.test.action.importer.ImporterFromFileAction;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;

public class ImporterFromFileActionImpl implements ImporterFromFileAction{

	private final WebDriver driver;
	
	private final String baseUrl;
	
	 public ImporterFromFileActionImpl(WebDriver driver, SynatTestConfiguration conf) {
		this.driver = driver;
	    this.baseUrl = conf.getConsoleUrl();
	}

	@Override
	public void startImport(String filePath) {
		 driver.get(baseUrl);
		 driver.findElement(By.linkText("Import data")).click();
		 // Typing a path into the file field selects that file for upload, so it must exist on the
		 // machine the browser runs on.
		 driver.findElement(By.name("file")).sendKeys(filePath);
		 driver.findElement(By.cssSelector("input[type=\"submit\"]")).click();
		 driver.findElement(By.linkText("Return")).click();
		 driver.findElement(By.linkText("start import")).click();
		 driver.findElement(By.linkText("Return")).click();
	}

}
