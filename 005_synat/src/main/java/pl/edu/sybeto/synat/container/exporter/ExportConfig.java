package pl.edu.sybeto.synat.container.exporter;

/**
 * Host, ports, context and optional service name used to build the addresses that exporters
 * announce.
 */
public interface ExportConfig {
    
    public static final String PROPERTY_KEY_RMI_REGISTRY_PORT = "remote.rmiRegistryPort";
    
    public static final String PROPERTY_KEY_HOSTNAME = "remote.hostName";
    
    public static final String PROPERTY_KEY_HTTP_PORT = "remote.httpPort";
    
    public static final String PROPERTY_KEY_SERVICE_NAME = "remote.serviceName";

    /**
     * @return the port on which RMI registry is listening
     */
    public int getRmiRegistryPort();

    /**
     * @return the logical host name under which network interfaces (and probably remote nodes) see this host
     */
    public String getHostName();

    /**
     * @return the port on which HTTP connector is listening
     */
    public int getHttpPort();
    
    /**
     * Context path of the web application the HTTP exporters are mounted under.
     */
    public String getHttpContext();
    
    /**
     * Fixed URL name for HTTP exporters. Null makes each service get a generated name.
     */
    public String getServiceName();
    
}
