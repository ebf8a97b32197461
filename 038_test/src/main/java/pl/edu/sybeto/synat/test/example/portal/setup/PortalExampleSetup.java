/*
 * Installs a Selenium portal factory, built from a trunk test configuration on TRUNK_URL, as the
 * PortalActionFactory instance. PortalExample calls it before getInstance, which returns null
 * until then.
 */
package pl.edu.sybeto.synat.test.example.portal.setup;

import pl.edu.sybeto.synat.test.action.portal.PortalActionFactory;
import pl.edu.sybeto.synat.test.selenium.action.portal.SeleniumActionPortalFactory;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;
import pl.edu.sybeto.synat.test.selenium.conf.YaddaDemoSynatTrunkTestConfiguration;

public abstract class PortalExampleSetup {
	
	private final static String TRUNK_URL = "https://demo-server.example/ff-";
	
	public final static void setup() {
		SynatTestConfiguration conf = new YaddaDemoSynatTrunkTestConfiguration(TRUNK_URL);
		PortalActionFactory actionFactory = new SeleniumActionPortalFactory(conf);
		PortalActionFactory.setInstance(actionFactory);
	}
}
