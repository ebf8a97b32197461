package pl.edu.sybeto.synat.api.services;

/**
 * Destroys (undeploys) a service created by a service factory.
 */
public interface ServiceDestroyer {

	/**
	 * The id is that of a service created by the same factory.
	 */
	void destroy(String serviceId);
}
