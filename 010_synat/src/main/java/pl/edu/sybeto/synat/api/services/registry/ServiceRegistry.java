package pl.edu.sybeto.synat.api.services.registry;

import java.util.List;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Finds services for clients: a descriptor with the locations the client can use.
 */
public interface ServiceRegistry extends Service {

	/**
	 * Returns null when no service matches.
	 */
	ServiceDescriptor lookupService(String serviceId, String version, String clientName, String[] acceptableProtocols);

	/**
	 * ServiceQuery carries no criteria, so the argument itself cannot narrow the list.
	 */
	List<String> queryServices(ServiceQuery query);
}
