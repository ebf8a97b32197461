package pl.edu.sybeto.synat.console;

import java.io.File;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starts the admin web apps on one Jetty port (localhost): the console (013_synat) at /console and
 * the importer (018_importer) at /importer, each one whose WEB-INF/web.xml is present. Arguments:
 * HTTP port (default 8081) and the project root (default the working directory). Like the
 * container's JettyEmbeddedServer, the web apps load classes from the launching class path.
 */
public final class WebAppsStarter {

	private static final Logger logger = LoggerFactory.getLogger(WebAppsStarter.class);

	/**
	 * Each entry is { context path, module directory under the root }; the app is read from
	 * src/main/webapp of that module.
	 */
	private static final String[][] WEB_APPS = { { "/console", "013_synat" }, { "/importer", "018_importer" } };

	private WebAppsStarter() {
	}

	public static void main(String[] args) throws Exception {
		// A port that is not a number makes parseInt throw, and no server is started.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		String root = args.length > 1 ? args[1] : ".";
		Server server = new Server();
		server.setStopAtShutdown(true);
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("localhost");
		connector.setPort(port);
		server.setConnectors(new Connector[] { connector });
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		for (String[] webApp : WEB_APPS) {
			File webappDir = new File(root, webApp[1] + "/src/main/webapp");
			// A missing descriptor only skips that app with a log line, so either app can run
			// alone.
			if (new File(webappDir, "WEB-INF/web.xml").isFile()) {
				WebAppContext context = new WebAppContext();
				context.setContextPath(webApp[0]);
				context.setResourceBase(webappDir.getPath());
				context.setDescriptor(new File(webappDir, "WEB-INF/web.xml").getPath());
				// Parent-first loading is what makes the app's classes come from the launching
				// class path.
				context.setParentLoaderPriority(true);
				contexts.addHandler(context);
				logger.info("Web app {} at http://localhost:{}{}", webApp[1], port, webApp[0]);
			} else {
				logger.info("No {}, web app {} not deployed", new File(webappDir, "WEB-INF/web.xml"), webApp[1]);
			}
		}
		server.setHandler(contexts);
		server.start();
		for (Handler handler : contexts.getHandlers()) {
			// A web app that fails keeps its exception on the context while the server keeps
			// running, so it is only logged here.
			if (((WebAppContext) handler).getUnavailableException() != null) {
				logger.error("Web app {} failed to start", ((WebAppContext) handler).getContextPath(), ((WebAppContext) handler).getUnavailableException());
			}
		}
		// Blocks main until the server stops, for example through the shutdown hook from
		// setStopAtShutdown.
		server.join();
	}
}
