package pl.edu.sybeto.synat.api.services.container;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;

/**
 * Service container: tells which services it holds.
 */
public interface ServiceContainer {

	/**
	 * Gives the services with their state and managers, and the container's own managers.
	 */
	ContainerInformation getContainerInformation();
}
