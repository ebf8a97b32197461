package pl.edu.sybeto.synat.api.services.registry;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Creates a proxy to a service from one of its locations.
 */
public interface ConnectorManager {

	<T> ServiceProxy<T> createConnector(ServiceDescriptor descriptor, Class<T> localInterface);
}
