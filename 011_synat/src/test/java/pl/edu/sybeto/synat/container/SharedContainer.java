package pl.edu.sybeto.synat.container;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The one service web container that the tests of every part share: started on first use, on a
 * free port, with all static services and monitoring, as the README's command starts it; stopped
 * when the test JVM ends.
 */
public final class SharedContainer {

	private static ServiceWebContainerStarter starter;

	private SharedContainer() {
	}

	public static synchronized ServiceWebContainerStarter get() {
		if (starter == null) {
			// servers that services start on a port of their own take a free one in tests (a fixed
			// number, since other services of the container connect to it: YRecordStore to Store's MongoDB)
			for (String portProperty : new String[] { "store.mongodb.port" }) {
				if (System.getProperty(portProperty) == null) {
					try (ServerSocket socket = new ServerSocket(0)) {
						System.setProperty(portProperty, String.valueOf(socket.getLocalPort()));
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			int port;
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
			started.startWebContainer(true);
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					started.stopWebContainer();
				}
			});
			starter = started;
		}
		return starter;
	}

	/** The container's base URL, ending in a slash. */
	public static String url() {
		return get().getHttpUrl();
	}
}
