/*
 * Builds a Selenium action factory from a demo configuration with a fixed base URL and registers
 * it as the shared ActionFactory instance.
 */
package pl.edu.sybeto.synat.test.example;

import pl.edu.sybeto.synat.test.action.ActionFactory;
import pl.edu.sybeto.synat.test.selenium.action.SeleniumActionFactory;
import pl.edu.sybeto.synat.test.selenium.conf.SynatTestConfiguration;
import pl.edu.sybeto.synat.test.selenium.conf.YaddaDemoSynatTestConfiguration;

public abstract class ExampleSetup {
    
    public static final void setup() {
        SynatTestConfiguration conf = new YaddaDemoSynatTestConfiguration("http://demo-host.example/demo-");
        SeleniumActionFactory actionFactory = new SeleniumActionFactory(conf);
        
        // Registered globally, so later code reaches this factory through ActionFactory rather
        // than through the local variable.
        ActionFactory.setInstance(actionFactory);
    }

}
