package pl.edu.sybeto.synat.api.services.registry;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * Gives clients a proxy of a service found in the registry.
 */
public interface ServiceRegistryFacade {

	<T extends Service> ServiceProxy<T> getService(String sid, Class<T> serviceInterface);

	<T extends Service> ServiceProxy<T> getService(String sid, Class<T> serviceInterface, String[] protocols);
}
