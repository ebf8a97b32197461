/*
 * Derives every URL by appending a path name to prefix with no separator, so the prefix must
 * already end in whatever the server needs before it; the credentials are constants.
 */
package pl.edu.sybeto.synat.test.selenium.conf;

/**
 * SynatTestConfiguration for a demo server, with urls built from a prefix.
 * 
 *
 */
public class YaddaDemoSynatTestConfiguration implements SynatTestConfiguration{

	private final String prefix;
	
	public YaddaDemoSynatTestConfiguration(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public String getImporterUrl() {
		return prefix + "importer";
	}

	@Override
	public String getConsoleUrl() {
		return prefix + "console";
	}

	@Override
	public String getPortalUrl() {
		return prefix + "-portal";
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
