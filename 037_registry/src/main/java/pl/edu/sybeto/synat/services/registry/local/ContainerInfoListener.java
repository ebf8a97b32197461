package pl.edu.sybeto.synat.services.registry.local;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;

/**
 * Listener of container informations.
 * 
 */
public interface ContainerInfoListener {
    
    /**
     * Method invoked when information about container content is received.
     * 
     * @param containerid id of container from which information has been received
     * @param containerInformation information of content of container
     */
    void newContainerInfoReceived(String containerid, ContainerInformation containerInformation);
    
    /**
     * Method invoked when there is any problem with communication
     * with container identified by containerId.
     * 
     * @param containerId id of container with which during obtaining informations there occurred problems
     */
    void connectionProblemToContainer(String containerId);
    
}
