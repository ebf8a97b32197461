package pl.edu.sybeto.synat.api.services;

/**
 * Service which has to be started up after deployment and shut down before undeployment.
 */
public interface ServiceLifecycleAware {

	/**
	 * This is called after deployment and before the service is used; shutdown is called before
	 * undeployment.
	 */
	void startup();

	void shutdown();
}
