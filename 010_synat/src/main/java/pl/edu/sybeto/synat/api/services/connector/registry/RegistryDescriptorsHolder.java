package pl.edu.sybeto.synat.api.services.connector.registry;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * This object holds information about Synat.API service registry descriptors which can be used as connection descriptors to Synat.API
 * service registry.
 * 
 * Calling method {@link #hasDescriptors()} should be always performed before invoking {@link #getFirstServiceDescriptor()} and in case of concurrent
 * modification of descriptors sequence it is not safe to call {@link #getFirstServiceDescriptor()} and this method can throw ConcurrentModificationException.
 */
public interface RegistryDescriptorsHolder {

    /**
     * A true result does not ensure the following getFirstServiceDescriptor succeeds if another
     * thread changes the descriptors in between.
     */
    public boolean hasDescriptors();

    public ServiceDescriptor getFirstServiceDescriptor();

    /**
     * Marks ServiceDescriptor as inactive.
     */
    public void markAsInactive(ServiceDescriptor descr);

}
