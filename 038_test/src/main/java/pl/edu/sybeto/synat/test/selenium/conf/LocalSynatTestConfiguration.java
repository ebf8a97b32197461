/*
 * Fixed configuration for a run against services on the local machine, with fixed importer
 * credentials; every getter returns a constant and nothing is read from the environment.
 */
package pl.edu.sybeto.synat.test.selenium.conf;

public class LocalSynatTestConfiguration implements SynatTestConfiguration{

	@Override
	public String getImporterUrl() {
		return "http://localhost:8081/importer";
	}

	@Override
	public String getConsoleUrl() {
		return "http://localhost:8081/console";
	}

	@Override
	public String getPortalUrl() {
		return "http://localhost/portal/";
	}

	@Override
	public String getImporterLogin() {
		return "admin";
	}

	@Override
	public String getImporterPassword() {
		return "admin";
	}

}
