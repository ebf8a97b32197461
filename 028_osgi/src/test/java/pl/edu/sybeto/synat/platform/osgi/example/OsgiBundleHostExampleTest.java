package pl.edu.sybeto.synat.platform.osgi.example;

import static org.testng.Assert.assertEquals;

import java.io.File;

import org.testng.annotations.Test;

/**
 * OSGi bundles: in Equinox the bundle's activator reads bundle.xml and registers a service
 * factory, which creates the service from the bundle's Spring context.
 */
public class OsgiBundleHostExampleTest {

	@Test
	public void createsServiceOfStartedBundle() throws Exception {
		// Uses its own folder, apart from main's default, so test and manual runs don't share
		// framework storage.
		assertEquals(OsgiBundleHostExample.run(new File("target/osgi-example-test")),
				"Osgi_Dummy_Service: This is dummy implementation of someMethod with arg: osgi");
	}
}
