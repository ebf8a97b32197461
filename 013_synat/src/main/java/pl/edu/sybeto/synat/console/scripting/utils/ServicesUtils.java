package pl.edu.sybeto.synat.console.scripting.utils;

import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Gives a client of a platform service found in the registry by its global id (for the console
 * screens and for the Groovy scripts, which see it as "serviceUtils").
 */
public class ServicesUtils {

	private RegistryManager registryManager;

	private ConnectorManager connectorManager;

	public <T> T getService(String serviceGlobalId, Class<T> businessInterface) {
		// Scans every registered service on each call, and the first descriptor with the given
		// global id wins.
		for (ServiceInformation information : registryManager.findAllServices()) {
			if (information.getDescriptor().getGlobalId().equals(serviceGlobalId)) {
				// createConnector is called on every lookup. Nothing is cached here.
				return connectorManager.createConnector(information.getDescriptor(), businessInterface).getService();
			}
		}
		// An unknown id throws instead of returning null, so scripts fail at the lookup.
		throw new GeneralBusinessException("No service with global id {} found", serviceGlobalId);
	}

	public void setRegistryManager(RegistryManager registryManager) {
		this.registryManager = registryManager;
	}

	public void setConnectorManager(ConnectorManager connectorManager) {
		this.connectorManager = connectorManager;
	}
}
