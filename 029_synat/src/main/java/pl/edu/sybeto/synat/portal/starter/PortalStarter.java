package pl.edu.sybeto.synat.portal.starter;

import pl.edu.sybeto.synat.container.JettyEmbeddedServer;
import pl.edu.sybeto.synat.container.ServerStarter;

/**
 * Starts the portal web app (029_synat/src/main/webapp/WEB-INF/web.xml) on Jetty through the project's
 * JettyEmbeddedServer, beside a running service container. Arguments: [httpPort [projectPath]]; the port also
 * comes from the system property portal.http.port (default 8082), the project path is the checkout's root.
 * Other settings (registry URL, mail server, ...) are system properties read by the portal's contexts.
 */
public final class PortalStarter {

    public static final String HTTP_PORT_PROPERTY = "portal.http.port";
    public static final String DEFAULT_HTTP_PORT = "8082";

    private PortalStarter() {
    }

    public static ServerStarter start(String httpPort, String projectPath) {
        JettyEmbeddedServer server = new JettyEmbeddedServer();
        server.setHttpPort(httpPort);
        server.setIntegrationTestsProjectPath(projectPath);
        // Resolved against projectPath, so projectPath must be the directory that holds 029_synat.
        server.setWebcontainerProjectRelativePath("029_synat");
        server.start(true);
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        // A port given on the command line wins over the system property, which wins over 8082.
        String httpPort = args.length > 0 ? args[0] : System.getProperty(HTTP_PORT_PROPERTY, DEFAULT_HTTP_PORT);
        String projectPath = args.length > 1 ? args[1] : ".";
        start(httpPort, projectPath);
        System.out.println("Portal started at http://localhost:" + httpPort + "/");
        // A thread joining itself never returns, so main keeps waiting while the server runs.
        Thread.currentThread().join();
    }
}
