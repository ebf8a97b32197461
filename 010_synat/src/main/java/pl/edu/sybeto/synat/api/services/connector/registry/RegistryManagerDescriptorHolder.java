package pl.edu.sybeto.synat.api.services.connector.registry;

import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;

/**
 * Holder, which holds value of {@link ServiceManagerDescriptor}.
 * 
 */
public interface RegistryManagerDescriptorHolder {

    /**
     * RegistryManagerDescriptorReader fills this from XML during startup.
     */
    public void setRegistryManagerDescriptor(ServiceManagerDescriptor registryManagerDescriptor);

}
