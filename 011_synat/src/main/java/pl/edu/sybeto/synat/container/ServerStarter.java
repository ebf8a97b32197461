/*
 * Defines the contract for a web server that the container starter configures through
 * string-valued setters before calling start, and later stop.
 */
package pl.edu.sybeto.synat.container;

public interface ServerStarter {
	void stop();
	void start();
    /**
     * start() is the variant without monitoring in JettyEmbeddedServer.
     */
    void start(boolean withMonitoring);
	void setHttpPort(String httpPort);
	void setRmiRegistryPort(String rmiRegistryPort);
	void setRmiServerPort(String rmiServerPort);
	void setMaxPermSize(String maxPermSize);
	void setDebugPort(String debugPort);
	void setDebugEnabled(boolean enableDebug);
	void addProperty(String key, String value);
	void setIntegrationTestsProjectPath(String integrationTestsProjectPath);
	void setWebcontainerProjectRelativePath(String webcontainerProjectRelativePath);
    void setStartDefaultServices(boolean startDefaultServices);
}
