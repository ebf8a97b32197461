/*
 * Adds write access to RegistryDescriptorsHolder, namely clearing all descriptors and appending
 * one, which FileBasedRegistryListManager uses to replace the list.
 */
package pl.edu.sybeto.synat.api.services.connector.registry;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Modifiable information about registry descriptors.
 * 
 */
public interface RegistryDescriptorsModifiableHolder extends RegistryDescriptorsHolder {

    public void removeAllDescriptors();

    public void addNewDescriptor(ServiceDescriptor descriptor);

}
