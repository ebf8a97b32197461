package pl.edu.sybeto.synat.services.registry.local;

import java.util.Collection;
import java.util.List;

import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Data holder for the registry service.
 * 
 */
public interface RegistryDataHolder {
    
    /**
     * Return all service descriptors of containers from configuration.
     * 
     * @return all service descriptors of containers from configuration
     */
    List<ServiceDescriptor> getAllContainersDescription();
    
    /**
     * Return name of all containers storen in registry
     * 
     * @return name of all containers storen in registry
     */
    Collection<String> getAllContainersName();
    
    /**
     * Return all service informations which are connected to provided containerName.
     * 
     * @param containerName name of container for which informations should be returned
     * @return all service informations which are connected to provided containerName
     */
    List<ServiceInformation> getAllServicesForContainer(String containerName);
    
    
    /**
     * Register new informations of container.
     * (if container allready exists then informations of this container are overwrited)
     * 
     * @param containerName name of container for which informations are stored
     * @param serviceInformations informations of container itself
     */
    void registerServicesForContainer(String containerName, List<ServiceInformation> serviceInformations);
    
    /**
     * Unregister all informations about services for container which name is provided.
     * 
     * @param containerName name of container which informations will be removed
     */
    void unregisterServicesForContainer(String containerName);
    
    
    /**
     * Returns collection of global service identifiers for service identifier provided as aliasName parameter.
     * 
     * @param aliasName alias name (service identifier) for which global identifiers will be returned
     * @return collection of global service identifiers for service identifier provided as aliasName parameter
     */
    Collection<String> getGlobalIdsForAlias(String aliasName);
    
    /**
     * Add set of global service identifiers as an alias for provided alias name.
     * 
     * @param aliasName alias for which provided list of global service db will be added
     * @param globalIds set of global identifiers added to alias
     */
    void addNewAlias(String aliasName, Collection<String> globalIds);
    
    /**
     * Add single service id as an additional alias name.
     * 
     * @param aliasName alias name (service identifier) for which provided id will be added to list.
     * @param globalId global service identifier added to alias
     */
    void addAliasNewGlobalId(String aliasName, String globalId);
    
}
