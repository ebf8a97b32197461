package pl.edu.sybeto.synat.api.services.security;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Bean (e.g. a web controller) which has to be given the secured proxy of its service.
 */
public interface SecureServiceAware<T extends Service> {

	/**
	 * Called with the secured proxy, not the plain service.
	 */
	void setSecureService(T secureService);
}
