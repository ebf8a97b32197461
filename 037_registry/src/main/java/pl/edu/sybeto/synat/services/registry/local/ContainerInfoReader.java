package pl.edu.sybeto.synat.services.registry.local;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.container.ServiceContainer;
import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Container information reader for single container.
 * 
 */
public class ContainerInfoReader implements Runnable {
    
    private final static Logger logger = LoggerFactory.getLogger(ContainerInfoReader.class);
    
    /**
     * Connector manager used to do connecting to container. 
     */
    private final ConnectorManager connectorManager;
    
    /**
     * Service descriptor of container which informations will be collected.
     */
    private final ServiceDescriptor serviceDescriptor;
    
    /**
     * Listener which will gather all informations from container and all event related with obtaining container data.
     */
    private final ContainerInfoListener listener;
    
    
    /**
     * Constructor allowing to create single instance of container information reader.
     * 
     * @param connectorManager connector manager used to do connecting to container
     * @param serviceDescriptor service descriptor of container which informations will be collected
     * @param listener listener which will gather all informations from container and all event related with obtaining
     * container data
     */
    public ContainerInfoReader(ConnectorManager connectorManager, ServiceDescriptor serviceDescriptor,
            ContainerInfoListener listener) {
        this.connectorManager = connectorManager;
        this.serviceDescriptor = serviceDescriptor;
        this.listener = listener;
    }
    
    
    /**
     * Runs one connection attempt. Every outcome reaches the listener exactly once: either the
     * received information or a connection problem, so a stale container is dropped instead of
     * kept.
     */
    @Override
    public void run() {
        read();
    }
    
    /**
     * The same as run; true when the container answered.
     */
    public boolean read() {
        String containerName = serviceDescriptor.getServiceId();
        if (logger.isTraceEnabled()) {
            logger.trace("connecting to : " + containerName);
        }
        try {
            ServiceContainer serviceContainer = connectorManager.createConnector(serviceDescriptor, ServiceContainer.class).getService();
            if (logger.isTraceEnabled()) {
                logger.trace("executing query : " + serviceContainer);
            }
            ContainerInformation containerInformation = serviceContainer.getContainerInformation();
            listener.newContainerInfoReceived(containerName, containerInformation);
            return true;
        } catch (Exception e) {
            if (logger.isTraceEnabled()) {
                logger.trace("Error reported during connection to container {}", containerName, e);
            } else if (logger.isInfoEnabled()) {
                logger.info("Unable to connect to container {}", containerName);
            }
            // This unregisters the container's services, so a container that stops answering
            // disappears from lookups until a later run reaches it again.
            listener.connectionProblemToContainer(containerName);
            return false;
        }
    }
    
}
