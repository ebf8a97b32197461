package pl.edu.sybeto.synat.test.selenium.conf;

/**
 * Interface for classes that provides configuration for tests
 * 
 *
 */
public interface SynatTestConfiguration {

	/**
	 * Each url is opened directly with WebDriver.get, so it must be absolute.
	 */
	String getImporterUrl();
	
	String getConsoleUrl();
	
	String getPortalUrl();

	String getImporterLogin();
	
	String getImporterPassword();
	
}
