package pl.edu.sybeto.synat.services.registry.local;

import java.util.List;

import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Holder of service descriptor of containers informations.
 * 
 */
public interface ContainerListHolder {
    
    /**
     * Add container service descriptor as a new single element of the list.
     * 
     * @param descriptor service descriptor which will be added.
     */
    void addNewDescriptor(ServiceDescriptor descriptor);
    
    /**
     * Loaded all descriptors from provided list into holder. 
     * Descriptors which existed in list before this method will be rejected.
     * 
     * @param containers list of loaded definitions
     */
    void replaceExistingList(List<ServiceDescriptor> containers);
    

    /**
     * Removes the descriptor of the container of this name.
     */
    void removeDescriptor(String containerName);
}
