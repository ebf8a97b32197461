/*
 * Declares the registry's management operations. These read the services, aliases and managers
 * known across all containers or within one container, and add or remove the containers the
 * registry reads. ServiceManagerHelper resolves both service and container managers through the
 * descriptor lookups declared here.
 */
package pl.edu.sybeto.synat.api.services.registry;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.ServiceManager;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Manages the registry: the containers it reads and the services and managers found in them.
 */
public interface RegistryManager extends ServiceManager {

	List<ServiceInformation> findAllServices();

	List<ServiceInformation> findAllServicesForContainer(String containerName);

	List<ServiceManagerDescriptor> findServiceManagerDescriptorById(String serviceGlobalId);

	Map<String, Collection<String>> findAllAliases();

	Collection<String> findAllAliasesForService(String serviceGlobalId);

	/**
	 * Adding a container takes its whole descriptor, while removing one needs only its name.
	 */
	void addContainer(ServiceDescriptor containerDescriptor);

	void removeContainer(String containerName);

	List<ServiceDescriptor> findAllContainers();

	/**
	 * ServiceManagerHelper searches this list and the next one for the ContainerManager
	 * descriptor; if the list holds none, the helper ends in ManagerNotFoundException.
	 */
	List<ServiceManagerDescriptor> findContainerManagersByContainerName(String containerName);

	List<ServiceManagerDescriptor> findContainerManagersByServiceId(String serviceGlobalId);
}
