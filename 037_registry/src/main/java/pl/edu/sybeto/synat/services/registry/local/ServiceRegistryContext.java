/*
 * Read-only view of the registry. DefaultRegistryManager queries it, and ContainerInfoAdapter both
 * implements it and wraps another instance of it. It provides container descriptions and names,
 * per-container services, alias lookups and container information by name.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;
import java.util.List;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Context for ServiceRegistry
 */
public interface ServiceRegistryContext {

    List<ServiceDescriptor> getAllContainersDescription();

    Collection<String> getAllContainersName();

    List<ServiceInformation> getAllServicesForContainer(String containerName);

    /**
     * DefaultRegistryManager treats a null result as an unknown alias.
     */
    Collection<String> getGlobalIdsForAlias(String aliasName);

    /**
     * Container information
     * @param containerName Container symbolic name
     * @return Information about the given container
     */
    ContainerInformation getContainerInformationByName(String containerName);
}
