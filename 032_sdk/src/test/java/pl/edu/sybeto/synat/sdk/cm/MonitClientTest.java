/*
 * Checks, through the registry manager over JMX, that a monitor built for collection-service's
 * ConnectionMetrics can call getAvailable: it sets both registry URLs, waits for the collections
 * service manager to be registered, then runs the monitor once and expects a positive number.
 */
package pl.edu.sybeto.synat.sdk.cm;

import static org.testng.Assert.assertTrue;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.StandardServiceMonitorBuilder;
import pl.edu.sybeto.synat.container.ServiceWebContainerStarter;
import pl.edu.sybeto.synat.container.SharedContainer;

/** MonitClient: its monitors read the MongoDB status managers of collection-service through the registry's manager. */
public class MonitClientTest {

	@Test
	public void monitorReadsTheCollectionsMongoDbConnections() throws Exception {
		String registryUrl = SharedContainer.url() + "serviceRegistry_httpinvoker";
		System.setProperty("registryUrl", registryUrl);
		// JMX RMI address on localhost, using the port that the container starter published as a
		// system property.
		System.setProperty("registryManagerUrl",
				"service:jmx:rmi:///jndi/rmi://localhost:" + System.getProperty(ServiceWebContainerStarter.RMI_PORT_PROPERTY) + "/jmxrmi");
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("manager-client.xml");
		try {
			// the registry reads the container every 10 s
			RegistryManager registryManager = context.getBean("registryManagerFacade", RegistryManager.class);
			// Polls up to 300 times 100 ms, about 30 s, and goes on after that even if the
			// descriptor is still missing.
			for (int i = 0; i < 300 && registryManager.findServiceManagerDescriptorById("synat-collections@TestContainer").isEmpty(); i++) {
				Thread.sleep(100);
			}
			Object available = context.getBean(StandardServiceMonitorBuilder.class).createBuilder()
					.withServiceGlobalId("collection-service@TestContainer").withType("ConnectionMetrics").withOperationName("getAvailable")
					.withParams().withSignature().singleExecution();
			// The operation's result arrives as an Object; it must be a Number greater than zero.
			assertTrue(((Number) available).intValue() > 0, "available connections: " + available);
		} finally {
			context.close();
			System.clearProperty("registryUrl");
			System.clearProperty("registryManagerUrl");
		}
	}
}
