/*
 * Builds the importer, console and portal URLs by appending each path name directly to prefix, so
 * the prefix supplies any separator; the login and password are constants, not derived from it.
 */
package pl.edu.sybeto.synat.test.selenium.conf;

/**
 * SynatTestConfiguration for a demo server, with urls built from a prefix.
 * 
 *
 */
public class YaddaDemoSynatTrunkTestConfiguration implements SynatTestConfiguration{

	private final String prefix;
	
	public YaddaDemoSynatTrunkTestConfiguration(String prefix) {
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
		return prefix + "portal";
	}

	@Override
	public String getImporterLogin() {
		return "";
	}

	@Override
	public String getImporterPassword() {
		return "";
	}

}
