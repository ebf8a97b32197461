package pl.edu.sybeto.synat.container;

import java.io.IOException;
import java.net.ServerSocket;

import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;

/**
 * The one service web container that the tests of every part share: started on first use, on a
 * free port, with all static services and monitoring, as the README's command starts it; stopped
 * when the test JVM ends.
 */
public final class SharedContainer {

	private static ServiceWebContainerStarter starter;

	private static ServiceRegistryFacadeImpl registry;

	private SharedContainer() {
	}

	public static synchronized ServiceWebContainerStarter get() {
		// Synchronized and checked once, so at most one container is started per JVM.
		if (starter == null) {
			// servers that services start on a port of their own take a free one in tests (a fixed
			// number, since other services of the container connect to it: YRecordStore to Store's MongoDB)
			for (String portProperty : new String[] { "store.mongodb.port", "contentEditor.mongoPort",
					ServiceWebContainerStarter.BROKER_PORT_PROPERTY, "hbase.thrift.port", "hbase.thrift2.port", "oozie.standin.port" }) {
				// A port set beforehand is kept, so a run can fix it from outside.
				if (System.getProperty(portProperty) == null) {
					// Closed right away, so that the service can bind the port itself.
					try (ServerSocket socket = new ServerSocket(0)) {
						System.setProperty(portProperty, String.valueOf(socket.getLocalPort()));
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			int port;
			// The container's own HTTP port, free at the time of the probe.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// the RMI registry of the container's JMX connector on a free port too, unless one is set
			if (System.getProperty(ServiceWebContainerStarter.RMI_PORT_PROPERTY) == null) {
				try (ServerSocket socket = new ServerSocket(0)) {
					System.setProperty(ServiceWebContainerStarter.RMI_PORT_PROPERTY, Integer.toString(socket.getLocalPort()));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			final ServiceWebContainerStarter started = new ServiceWebContainerStarter();
			started.withAllStaticServices();
			started.setHttpPort(port);
			started.setWebcontainerProjectRelativePath("005_synat");
			// true starts the container with monitoring, which the tests use to count calls.
			started.startWebContainer(true);
			// Stopped only at JVM exit, since every test class of the run shares it.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					started.stopWebContainer();
				}
			});
			// Assigned only after a successful start; if the start throws, the next call tries
			// again.
			starter = started;
		}
		return starter;
	}

	/** The container's base URL, ending in a slash. */
	public static String url() {
		return get().getHttpUrl();
	}

	/**
	 * The standalone registry (standalone-registry.xml) reading this container, as the clients of the tests find the
	 * services by id through it (httpinvoker exports).
	 */
	public static synchronized ServiceRegistryFacadeImpl registry() {
		if (registry == null) {
			// Set only while the context starts, and cleared in finally so it does not leak into
			// later contexts.
			System.setProperty("integration.test.http.port", Integer.toString(get().getHttpPort()));
			ClassPathXmlApplicationContext registryContext;
			try {
				registryContext = new ClassPathXmlApplicationContext("pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
			} finally {
				System.clearProperty("integration.test.http.port");
			}
			ServiceRegistryFacadeImpl facade = new ServiceRegistryFacadeImpl(registryContext.getBean("serviceRegistry", ServiceRegistry.class),
					registryContext.getBean(ConnectorManager.class), new String[] { "httpinvoker" }, new DefaultServiceVersionComparator());
			// The registry context is never closed here; it lives for the rest of the run.
			facade.setApplicationContext(registryContext);
			registry = facade;
		}
		return registry;
	}
}
