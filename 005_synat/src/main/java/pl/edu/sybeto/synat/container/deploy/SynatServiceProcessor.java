package pl.edu.sybeto.synat.container.deploy;

/**
 * Takes part in deploying services: called before a service's context is loaded, after it is
 * loaded and before the service is destroyed.
 */
public interface SynatServiceProcessor {

	void beforeServiceLoaded(DeploymentContext deploymentContext);

	void afterServiceLoaded(DeploymentContext deploymentContext);

	/**
	 * Receives only the service id, not the deployment context the other calls get.
	 */
	void beforeServiceDestroy(String serviceId);
}
