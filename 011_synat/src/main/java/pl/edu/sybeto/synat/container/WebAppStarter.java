package pl.edu.sybeto.synat.container;

/**
 * Starts one web app of the project (its {@code src/main/webapp/WEB-INF/web.xml}) on the embedded
 * Jetty at context path "/" and keeps it running until the JVM ends.
 * <p>
 * Arguments: HTTP port, the project root, the folder of the web app's part (e.g. {@code 026_oaiserver}).
 */
public final class WebAppStarter {

	private WebAppStarter() {
	}

	public static JettyEmbeddedServer start(String port, String projectRoot, String partFolder) {
		JettyEmbeddedServer server = new JettyEmbeddedServer();
		server.setHttpPort(port);
		server.setIntegrationTestsProjectPath(projectRoot);
		server.setWebcontainerProjectRelativePath(partFolder);
		// "with monitoring" is the starter's name for web.xml (the other descriptor is the container's)
		server.start(true);
		return server;
	}

	public static void main(String[] args) throws InterruptedException {
		// Exactly three arguments are required; anything else prints the usage and exits with
		// status 1.
		if (args.length != 3) {
			System.err.println("Arguments: port projectRoot partFolder");
			System.exit(1);
		}
		start(args[0], args[1], args[2]);
		System.out.println("Web app of " + args[2] + " started on http://localhost:" + args[0] + "/");
		// Blocks main for good, so the web app runs until the JVM is stopped.
		Thread.currentThread().join();
	}
}
