package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;

/**
 *
 * Extension of {@link ServiceRegistryContext} with methods for modification {@link ServiceRegistry}.
 */
public interface ExtensibleServiceRegistryContext extends ServiceRegistryContext {

    /**
     * Removes all services for given container
     * @param containerName Name of the container which is associated with given services.
     */
    void unregisterServicesForContainer(String containerName);

    /**
     * Adds new alias for given global ids.
     * @param aliasName  New alias
     * @param globalIds Associated list of global ids
     */
    void addNewAlias(String aliasName, Collection<String> globalIds);

    /**
     * Adds new global id for given alias
     * @param aliasName Alias name
     * @param globalId New global id
     */
    void addAliasNewGlobalId(String aliasName, String globalId);

    /**
     * Register new container information.
     * Unregister old informations (if exists).
     *
     * @param containerName Container name
     * @param containerInformation New information for given container.
     */
    void registerContainerInformation(String containerName, ContainerInformation containerInformation);
}
