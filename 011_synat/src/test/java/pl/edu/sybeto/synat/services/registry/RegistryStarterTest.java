package pl.edu.sybeto.synat.services.registry;

import org.testng.annotations.Test;

/**
 * The standalone registry context starts and closes.
 */
public class RegistryStarterTest {

	@Test
	public void shouldStartAndStopRegistry() {
		RegistryStarter registryStarter = new RegistryStarter();
		// Start and stop must both pass without an exception; nothing else is checked.
		registryStarter.startRegistry();
		registryStarter.stopRegistry();
	}
}
