/*
 * Starts and stops the service web container for integration tests or from the command line. The
 * constructor reads ports and flags, taking JVM system properties first, then loaded property
 * files, then built-in defaults. Setters or command-line arguments can then override them.
 * startWebContainer creates the server and applies portShift. It writes the container XML through
 * ContainerConfigurationBuilder, hands the server the configuration path and settings, then starts
 * it. stopWebContainer stops the server and deletes the generated files.
 */
package pl.edu.sybeto.synat.container;

import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

public class ServiceWebContainerStarter extends AbstractContainerStarter {

	/**
	 * These defaults apply when no matching *_PROPERTY key is found. All ports except the debug
	 * port are offset by portShift before use.
	 */
	public static final int DEFAULT_HTTP_PORT = 8180;
	public static final int DEFAULT_MAX_PERM_SIZE = 512;
	public static final int DEFAULT_RMI_PORT = 1999;
	public static final int DEFAULT_RMI_CLIENT_PORT = 1998;
    public static final int DEFAULT_RMI_SERVER_REGISTRY_PORT = 2200;
	public static final int DEFAULT_RMI_SERVER_PORT = 44444;
	public static final int DEFAULT_BROKER_PORT = 61680;
	public static final int DEFAULT_DEBUG_PORT = 5005;
	public static final int DEFAULT_PORT_SHIFT = 0;
    public static final String SERVER_TYPE_SERVLET_CONTAINER = "servlet_container";
    public static final String DEFAULT_SERVER_TYPE = SERVER_TYPE_SERVLET_CONTAINER;

	public static final String HTTP_PORT_PROPERTY = "integration.test.http.port";
	public static final String RMI_PORT_PROPERTY = "integration.test.rmi.port";
	public static final String RMI_CLIENT_PORT_PROPERTY = "integration.test.rmi.client.port";
    public static final String RMI_SERVER_REGISTRY_PORT_PROPERTY = "integration.test.rmi.server.registry.port";
	public static final String RMI_SERVER_PORT_PROPERTY = "integration.test.rmi.server.port";
	public static final String BROKER_PORT_PROPERTY = "integration.test.broker.port";
	public static final String MAX_PERM_SIZE_PROPERTY = "integration.test.max_perm_size";
	public static final String PORT_SHIFT_PROPERTY = "integration.test.port.shift";
	public static final String DEBUG_PORT_PROPERTY = "debugPort";
	/**
	 * The enable-debug and security keys are read only from JVM system properties, not from loaded
	 * files.
	 */
	public static final String ENABLE_DEBUG_PROPERTY = "enableDebug";
	public static final String ENABLE_SECURITY_PROPERTY = "synat.services.security.enabled";
    public static final String SERVER_TYPE_PROPERTY = "integration.test.serverType";


	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {

		// Runs with every static service and the monitoring web.xml. Arguments can override the
		// HTTP port and the project paths.
		ServiceWebContainerStarter starter = new ServiceWebContainerStarter();
		starter.withAllStaticServices();
		starter.valuesFromArguments(args);
		starter.printParameters();
		starter.startWebContainer(true);

	}

	private String integrationTestsProjectPath = "";
	private String webcontainerProjectRelativePath = "../synat-platform-webcontainer-static/";
	private int httpPort;
	private int rmiPort;
	private int rmiClientPort;
    private int rmiServerRegistryPort;
	/**
	 * Null means the registry port follows rmiPort. No property sets this value; only
	 * setRegistryRmiPort does.
	 */
	private Integer registryRmiPort;
	private int rmiServerPort;
	private int brokerPort;
	private int maxPermSize;
    private int debugPort;
	private boolean enableDebug;
    private boolean enableSecurity;
    /**
     * When false, shiftPorts leaves rmiServerRegistryPort unshifted.
     */
    private boolean shiftRegistry = true;
	private int portShift;
    private String serverType;

	/**
	 * A new server is created on each startWebContainer call, and this stays null until then.
	 */
	private ServerStarter server;
	private boolean startDefaultServices = false;
	private final ContainerConfigurationBuilder containerConfigurationBuilder = new ContainerConfigurationBuilder();
	private static final Logger logger = LoggerFactory.getLogger(ServiceWebContainerStarter.class);

	public ServiceWebContainerStarter() {
		// Loading happens at construction, so getters show the configured values before start.
		// Setters called afterwards override them.
		updateServerProperties();
	}


	private void updateServerProperties() {
		// The loaded set combines JVM system properties with resources from PROPERTIES_LOCATIONS,
		// and missing resources are skipped.
		PropertiesLoader propertiesLoader = new PropertiesLoader();
		propertiesLoader.setIgnoreResourceNotFound(true);
		propertiesLoader.addProperties(System.getProperties());
		propertiesLoader.setLocations(PROPERTIES_LOCATIONS);
		Properties properties = propertiesLoader.getProperties();

		httpPort = getProperty(HTTP_PORT_PROPERTY, DEFAULT_HTTP_PORT, properties);
		rmiPort = getProperty(RMI_PORT_PROPERTY, DEFAULT_RMI_PORT, properties);
		rmiClientPort = getProperty(RMI_CLIENT_PORT_PROPERTY, DEFAULT_RMI_CLIENT_PORT, properties);
        rmiServerRegistryPort = getProperty(RMI_SERVER_REGISTRY_PORT_PROPERTY, DEFAULT_RMI_SERVER_REGISTRY_PORT, properties);
		rmiServerPort = getProperty(RMI_SERVER_PORT_PROPERTY, DEFAULT_RMI_SERVER_PORT, properties);
		brokerPort = getProperty(BROKER_PORT_PROPERTY, DEFAULT_BROKER_PORT, properties);
		maxPermSize = getProperty(MAX_PERM_SIZE_PROPERTY, DEFAULT_MAX_PERM_SIZE, properties);
        portShift = getProperty(PORT_SHIFT_PROPERTY, DEFAULT_PORT_SHIFT, properties);
		debugPort = getProperty(DEBUG_PORT_PROPERTY, DEFAULT_DEBUG_PORT, properties);

		// Reset to null, so getRegistryRmiPort returns rmiPort unless a setter changes it.
		registryRmiPort = null;

        serverType = properties.getProperty(SERVER_TYPE_PROPERTY);
        if (serverType == null) {
            serverType = DEFAULT_SERVER_TYPE;
        }
		// Presence alone enables debug, so even -DenableDebug=false turns it on.
		// Boolean.getBoolean is true only when the property equals true, ignoring case.
		enableDebug = System.getProperties().getProperty(ENABLE_DEBUG_PROPERTY) != null;
        enableSecurity = Boolean.getBoolean(ENABLE_SECURITY_PROPERTY);
	}

	/**
	 * Returns http url of started server
	 */
	public String getHttpUrl() {
		return "http://localhost:" + getHttpPort() + "/";
	}

	/**
	 * The order of precedence is JVM system property, then loaded properties, then the default.
	 * With nothing set, HTTP_PORT_PROPERTY yields 8180. A non-numeric value throws
	 * NumberFormatException out of the constructor.
	 */
	private int getProperty(String propertyName, int defaultValue, Properties properties) {
		String systemProperty = System.getProperty(propertyName);
		if (systemProperty != null) {
			return Integer.parseInt(systemProperty);
		}

		String value = properties.getProperty(propertyName);
		if (value != null) {
			return Integer.parseInt(value);
		}
		return defaultValue;
	}

	/**
	 * Przedstaw informacje na temat użycia
	 */
	private static void usage() {
		logger.error("[httpPort [integrationTestsProjectPath]] ");
		logger.error("additional container configuration is stored in containerConfiguration.xml. this can be changed by setting system varibale: containerConfiguration");
		// Ends the JVM with status -1.
		System.exit(-1);
	}

	protected void valuesFromArguments(String[] params) {
		// The arguments are positional: args[0] is the HTTP port, args[1] the project path and
		// args[2] the relative path. Missing trailing arguments keep their current values. A
		// non-numeric port makes usage() exit the JVM.
		String[] args = params.clone();
		try {
			if (args.length > 0) {
				httpPort = Integer.parseInt(args[0]);
			}
			if (args.length > 1) {
				integrationTestsProjectPath = args[1];
			}
			if (args.length > 2) {
				webcontainerProjectRelativePath = args[2];
			}
		} catch (Exception e) {
			logger.error("Exception reported", e);
			usage();
		}
	}

	protected void printParameters() {
		logger.info("httpPort: " + httpPort);
		logger.info("integrationTestsProjectPath: " + integrationTestsProjectPath);
		logger.info("webcontainerProjectRelativePath: " + webcontainerProjectRelativePath);
	}

	/**
	 * Adds portShift in place, so every call shifts again. generateConfiguration calls it once per
	 * startWebContainer. For example, a shift of 100 turns HTTP 8180 into 8280 and broker 61680
	 * into 61780. Debug port and max perm size are never shifted.
	 */
	protected void shiftPorts() {
		httpPort += portShift;
		rmiPort += portShift;
		rmiClientPort += portShift;
        if(shiftRegistry){
            rmiServerRegistryPort += portShift;
        }
		rmiServerPort += portShift;
		brokerPort += portShift;
	}

	/**
	 * Wyłącza kontener webowy z services zaimplementowanymi jako beany
	 */
	public void stopWebContainer() {
		try {
			// cleanUp runs only if stop returns normally. Any exception is logged, not rethrown.
			server.stop();
			containerConfigurationBuilder.cleanUp();
		} catch (Exception e) {
			logger.error("Exception reported", e);
		}
	}

	private void generateConfiguration() {
		try {
			// Shifting comes first, so the XML configuration and the server both get the shifted
			// ports.
			shiftPorts();
			containerConfigurationBuilder.setHttpPort(httpPort);
			containerConfigurationBuilder.setBrokerUrl("tcp://127.0.0.1:" + brokerPort);
			containerConfigurationBuilder.setRmiPort(rmiPort);
			containerConfigurationBuilder.setRmiClientPort(rmiClientPort);
			containerConfigurationBuilder.setRegistryRmiPort(registryRmiPort);

			ClassPathResource resource = new ClassPathResource("containerConfiguration.xml");
			String configuration = containerConfigurationBuilder.saveConfiguration(resource);
			// The temp configuration file reaches the webapp as an init parameter in file: URL
			// form.
			server.addProperty("configuration.path", "file:" + configuration);
			//jetty-server configuration
			server.addProperty("platform.disableCertVeryfication", "true");
			server.setIntegrationTestsProjectPath(integrationTestsProjectPath);
			server.setWebcontainerProjectRelativePath(webcontainerProjectRelativePath);
			server.setHttpPort(Integer.toString(httpPort));
			// Both RMI setters receive rmiServerPort. JettyEmbeddedServer ignores them, along with
			// the perm size and debug settings.
			server.setRmiRegistryPort(Integer.toString(rmiServerPort));
			server.setRmiServerPort(Integer.toString(rmiServerPort));
            server.setMaxPermSize(Integer.toString(maxPermSize) + "m");
            server.setDebugPort(Integer.toString(debugPort));
            server.setDebugEnabled(enableDebug);
			server.addProperty( ENABLE_SECURITY_PROPERTY, Boolean.toString(enableSecurity));
			server.setStartDefaultServices(startDefaultServices);



		} catch (Exception e) {
			// Rethrown unchecked, where startWebContainer catches and logs it.
			throw new RuntimeException(e);
		}
	}

    private ServerStarter createServer() {
        ServerStarter serverStarter;
        // Only servlet_container yields a server. Any other type logs a message and returns null.
        if (SERVER_TYPE_SERVLET_CONTAINER.equals(serverType)) {
            serverStarter = new JettyEmbeddedServer();
        } else {
			serverStarter = null;
            logger.info("Other server is not supported");
        }
        return serverStarter;
    }


    /**
	 * Wystartuj kontener webowy z services zaimplementowanymi jako beany.
	 */
	public void startWebContainer(boolean withMonitoring) {
		try {
			server = createServer();
			// The server must exist first, because generateConfiguration passes every setting
			// straight into it.
			generateConfiguration();
			logger.info("Starting server {} on httpPort {}", serverType, httpPort);
			server.start(withMonitoring);
			// Any failure here is logged and swallowed, so callers get no exception when start
			// fails.
			waitForContainerStatusInitialized();
		} catch (Exception e) {
			logger.error("Exception reported", e);
		}
	}

    public void startWebContainer() {
        startWebContainer(false);
    }

	/**
	 * Dodanie wszystkich serwisów statycznych
	 */
	public void withAllStaticServices() {
		startDefaultServices = true;
	}

	public void setIntegrationTestsProjectPath(String integrationTestsProjectPath) {
		this.integrationTestsProjectPath = integrationTestsProjectPath;
	}

	public void setWebcontainerProjectRelativePath(String webcontainerProjectRelativePath) {
		this.webcontainerProjectRelativePath = webcontainerProjectRelativePath;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

    @Override
	protected int getHttpPort() {
        return httpPort;
    }

    @Override
	public int getRmiPort() {
		return rmiPort;
	}

	public void setRmiPort(int rmiPort) {
		this.rmiPort = rmiPort;
	}

	@Override
	public Integer getRegistryRmiPort() {
		// Falls back to rmiPort when no separate registry port is set. This matches what the
		// builder writes as registry.rmiRegistryPort.
		return registryRmiPort != null ? registryRmiPort : rmiPort;
	}

    public void setRegistryRmiPort(Integer registryRmiPort) {
        this.registryRmiPort = registryRmiPort;
    }

    public int getRmiServerPort() {
        return rmiServerPort;
    }

    public int getRmiServerRegistryPort() {
        return rmiServerRegistryPort;
    }

    public void setRmiServerRegistryPort(int rmiServerRegistryPort) {
        this.rmiServerRegistryPort = rmiServerRegistryPort;
    }

    public void setRmiServerPort(int rmiServerPort) {
		this.rmiServerPort = rmiServerPort;
	}

	public int getBrokerPort() {
		return brokerPort;
	}

	public void setBrokerPort(int brokerPort) {
		this.brokerPort = brokerPort;
	}

	public int getMaxPermSize() {
		return maxPermSize;
	}

	public void setMaxPermSize(int maxPermSize) {
		this.maxPermSize = maxPermSize;
	}

	public int getDebugPort() {
        return debugPort;
    }

    public void setDebugPort(int debugPort) {
        this.debugPort = debugPort;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public boolean isEnableSecurity() {
        return enableSecurity;
    }

    public void setEnableSecurity(boolean enableSecurity) {
        this.enableSecurity = enableSecurity;
    }

    public int getPortShift() {
        return portShift;
    }

    public void setPortShift(int portShift) {
        this.portShift = portShift;
    }

	/**
	 * Adds new default property, that will be added into deployed modules
	 * @param key
	 * @param value
	 */
	public void addDefaultProperty(String key, String value){
		// This must be called before startWebContainer, because the configuration file is written
		// during start.
		containerConfigurationBuilder.addDefaultProperty(key, value);
	}

	public String getContainerHttp(){
		// Reads the field directly, so after start it reflects the shifted port, as getHttpUrl
		// does.
		return "http://localhost:" + httpPort + "/";
	}

    public void setShiftRegistry(boolean shiftRegistry) {
        this.shiftRegistry = shiftRegistry;
    }
}
