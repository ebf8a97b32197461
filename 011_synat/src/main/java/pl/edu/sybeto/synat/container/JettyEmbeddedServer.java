/*
 * Runs the service web container in an embedded Jetty server on localhost. The constructor builds
 * the server, connector and web app context once. The setters then fill in the port, init
 * parameters and project paths, and must be called before start. start assembles the webapp from
 * the container project's source tree and starts Jetty. It then picks up the Spring root web
 * application context so that stop can stop and close it before Jetty itself is stopped and
 * destroyed.
 */
package pl.edu.sybeto.synat.container;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.Lifecycle;
import org.springframework.web.context.WebApplicationContext;

public class JettyEmbeddedServer implements ServerStarter {
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final Server server;
    private final ServerConnector connector;
	private final WebAppContext context;
	private String integrationTestsProjectPath;
	private String webcontainerProjectRelativePath;
    private WebApplicationContext webApplicationContext;

    private boolean startDefaultServices=false;



    public JettyEmbeddedServer() {
        this.server = new Server();
        // Jetty is stopped when the JVM shuts down, even if stop is never called.
        server.setStopAtShutdown(true);
        this.connector = new ServerConnector(server);
        // The connector listens only on localhost.
        connector.setHost("localhost");
        this.context = new WebAppContext();
    }
	
	@Override
	public void stop() {
		try {
            // The Spring context is shut down first, while Jetty is still up. Any exception from
            // either step is logged and not thrown.
            cleanWebApplicationContext();
			server.stop();
			server.destroy();
		} catch (Exception e) {
			logger.error("Exception reported",e);
		}
	}
	
	protected void cleanWebApplicationContext() {
		
		// A null context fails both instanceof checks, so nothing happens before start.
		if (webApplicationContext instanceof Lifecycle) {
			Lifecycle lifecycle=(Lifecycle)webApplicationContext;
			if (lifecycle.isRunning()) {
				lifecycle.stop();
			}
		}

		if (webApplicationContext instanceof ConfigurableApplicationContext) {
			ConfigurableApplicationContext configurableApplicationContext = ((ConfigurableApplicationContext)webApplicationContext);
			if (configurableApplicationContext.isActive()) {
				configurableApplicationContext.close();
			}
		}
        
	}
	
	@Override
	public void start(boolean withMonitoring){
        server.setConnectors(new Connector[]{connector});
		context.setContextPath("/");
        context.setParentLoaderPriority(true);
		String containerProjectPath = buildContainerProjectPath();
        // With monitoring the full web.xml is used. Otherwise the variant without monitoring is
        // used.
        String webXml = withMonitoring ? "web.xml": "web-without-monitoring.xml";
        // With base /work and relative path web, this gives
        // /work/web/src/main/webapp/WEB-INF/web.xml.
        String descriptor = containerProjectPath + "/src/main/webapp/WEB-INF/" + webXml;
        String resourceBase = containerProjectPath + "/src/main/webapp";
        context.setDescriptor(descriptor);
        context.setResourceBase(resourceBase);
		server.setHandler(context);
		if (startDefaultServices) {
            // The project's resources directory is put on the webapp classpath only when default
            // services are requested.
            context.setExtraClasspath(containerProjectPath + "/src/main/resources/");
        }
		try {
			server.start();
            // Read only after start, because the attribute exists only once the webapp has
            // started. It stays null if no root context was registered.
            webApplicationContext = (WebApplicationContext) context.getServletContext().getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);

            // Also closes the Spring context on JVM shutdown.
            if (webApplicationContext instanceof ConfigurableApplicationContext) {
                ((ConfigurableApplicationContext)webApplicationContext).registerShutdownHook();
            }

		} catch (Exception e) {
			// Start failures are only logged, so callers are not told that the server did not come
			// up.
			logger.error("Exception reported",e);
		}
	}

	@Override
	public void start() {
		start(false);
		
	}
	
	/**
	 * Adds a trailing slash to a non-blank base: /work and web give /work/web. A blank or null
	 * base leaves the relative path unchanged.
	 */
	private String buildContainerProjectPath() {
		String basePath;
		if (StringUtils.isNotBlank(integrationTestsProjectPath)) {
			// wygeneruj poprawną ścieżkę bazową
			if (!integrationTestsProjectPath.endsWith("/")) {
				basePath = integrationTestsProjectPath + "/";
			} else {
				basePath = integrationTestsProjectPath;
			}
		} else {
			basePath = "";
		}

		return basePath + webcontainerProjectRelativePath;
	}

	@Override
	public void setHttpPort(String httpPort) {
		// Throws NumberFormatException on a non-numeric value. It must be called before start to
		// take effect.
		this.connector.setPort(Integer.parseInt(httpPort));
	}

	/**
	 * RMI, perm size and debug settings are accepted for the interface but ignored here.
	 */
	@Override
	public void setRmiRegistryPort(String rmiContainerPort) {
		//Do not support
	}

	@Override
	public void setRmiServerPort(String rmiServerPort) {
		//Do not support
	}

	@Override
	public void setMaxPermSize(String serverMaxPermSize) {
        // Do not support
	}

	@Override
	public void setDebugPort(String debugPort) {
        // Do not support
	}

	@Override
	public void setDebugEnabled(boolean enableDebug) {
        // Do not support
	}

	@Override
	public void addProperty(String key, String value) {
		// Values become servlet init parameters of the webapp, so they must be set before start.
		context.setInitParameter(key, value);
	}

    @Override
    public void setIntegrationTestsProjectPath(String integrationTestsProjectPath) {
        this.integrationTestsProjectPath = integrationTestsProjectPath;
    }

    @Override
    public void setWebcontainerProjectRelativePath(String webcontainerProjectRelativePath) {
        this.webcontainerProjectRelativePath = webcontainerProjectRelativePath;
    }

    @Override
	public void setStartDefaultServices(boolean startDefaultServices) {
		this.startDefaultServices = startDefaultServices;
	}
	
}
