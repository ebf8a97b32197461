package pl.edu.sybeto.synat.services.registry.local;

import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Service responsible for loading descriptions of containers from various sources.
 * 
 * Registry can work in any environment without hard-coded dependency to container. For this reason descriptions of
 * containers are stored in configuration including url on which container can be reached. In this interface
 * there is provided method for loading service containers from configuration file and storing them in data holder.
 * 
 */
public interface ContainerListManager {
    
    /**
     * Load container definitions from configuration and store them in registry data holder.
     * 
     * @param configuration current configuration of service - configuration will be loaded always when
     * new configuration file for service will be detected
     */
    void loadFromConfiguration(ConfigurationNode configuration);
    

    /**
     * Adds a container to the list read by the registry.
     */
    void addContainer(ServiceDescriptor containerDescriptor);

    /**
     * Removes the container of this name from the list read by the registry.
     */
    void removeContainer(String containerName);
}
