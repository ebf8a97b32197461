/*
 * Installs a Selenium-backed ActionFactory built from a Yadda demo configuration, so import flows
 * can find it through ActionFactory.getInstance; it has to run before those flows.
 */
package pl.edu.sybeto.synat.test.example.demo;

import pl.edu.sybeto.synat.test.action.ActionFactory;
import pl.edu.sybeto.synat.test.selenium.action.SeleniumActionFactory;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;
import pl.edu.sybeto.synat.test.selenium.conf.YaddaDemoSynatTestConfiguration;

public abstract class ExampleSetup {

	public final static void setup() {
		SynatTestConfiguration conf = new YaddaDemoSynatTestConfiguration("http://demo-server.example/demo-");
		SeleniumActionFactory actionFactory = new SeleniumActionFactory(conf);
		ActionFactory.setInstance(actionFactory);
	}
}
