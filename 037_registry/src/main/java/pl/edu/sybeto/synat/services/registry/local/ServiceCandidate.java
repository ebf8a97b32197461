package pl.edu.sybeto.synat.services.registry.local;

import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;

/**
 * Class which stores all informations which will be used to decide about selecting
 * service candidates satisfying all criteria.
 * 
 */
public class ServiceCandidate {
    
    /**
     * Information about selected container.
     */
    private final ServiceInformation serviceInformation;
    
    /**
     * Name of container in which service candidate is stored.
     */
    private final String containerName;
    
    
    /**
     * Constructor which allows to create ServiceCandidate in single line..
     * 
     * @param serviceInformation
     *            Information about selected service.
     * @param containerName
     *            Name of container in which service candidate is stored.
     */
    public ServiceCandidate(ServiceInformation serviceInformation, String containerName) {
        // Both values are stored as given and never changed afterwards.
        this.serviceInformation = serviceInformation;
        this.containerName = containerName;
    }
    
    
    public ServiceInformation getServiceInformation() {
        return serviceInformation;
    }
    
    public String getContainerName() {
        return containerName;
    }
    
}
