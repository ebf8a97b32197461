package pl.edu.sybeto.synat.api.services;

import org.springframework.context.ApplicationContext;

/**
 * Reference to a service living in its own Spring context.
 */
public interface SpringContextServiceReference {

	/**
	 * This is the service bean taken from the reference's own application context.
	 */
	LocalService getLocalService();

	ApplicationContext getApplicationContext();

	void destroy();
}
