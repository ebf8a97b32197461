/*
 * Handles the outcome of reading one container. On success, each reported service descriptor gets
 * a global id of the form serviceId@containerName, and the information is stored in the registry
 * data holder. On a connection failure, that container's services are dropped. The holder comes
 * from the setter and must be set before either callback runs.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

public class DefaultContainerInfoListener implements ContainerInfoListener {
    
    private final static Logger logger = LoggerFactory.getLogger(DefaultContainerInfoListener.class);
    
    
    private RegistryDataHolder registryDataHolder;
    
    
    public void setRegistryDataHolder(RegistryDataHolder registryDataHolder) {
        this.registryDataHolder = registryDataHolder;
    }
    
    
    @Override
    public void newContainerInfoReceived(String containerName, ContainerInformation containerInformation) {
        List<ServiceInformation> serviceInformations = containerInformation.getServiceInformations();
        if (logger.isTraceEnabled()) {
            logger.trace("Container " + containerName + " returned: " + serviceInformations.size() + " elements:" + serviceInformations);
        }
        // Descriptors are changed in place before they are stored, so the candidates finder can
        // later match them by global id.
        for (ServiceInformation serviceInformation : serviceInformations) {
            assignGlobalServiceId(serviceInformation.getDescriptor(), containerName);
        }
        // The whole information is kept where the holder can keep it, so the container's own
        // managers (its ContainerManager) are found with its services.
        if (registryDataHolder instanceof ExtensibleServiceRegistryContext) {
            ((ExtensibleServiceRegistryContext) registryDataHolder).registerContainerInformation(containerName, containerInformation);
        } else {
            registryDataHolder.registerServicesForContainer(containerName, serviceInformations);
        }
    }
    
    
    @Override
    public void connectionProblemToContainer(String containerName) {
        // Removes every service registered for the container, so a container that stops answering
        // yields no candidates until it is read successfully again.
        registryDataHolder.unregisterServicesForContainer(containerName);
    }
    
    
    private void assignGlobalServiceId(ServiceDescriptor serviceDescriptor, String containerName) {
        String globalServiceId = generateGlobalServiceId(serviceDescriptor, containerName);
        serviceDescriptor.setGlobalId(globalServiceId);
    }
    
    /**
     * Joins the service id and the container name with '@'; service "store" in container "c1" gets
     * the global id "store@c1".
     */
    private String generateGlobalServiceId(ServiceDescriptor serviceDescriptor, String containerName) {
        String serviceId = serviceDescriptor.getServiceId();
        String globalServiceId = serviceId + "@" + containerName;
        return globalServiceId;
    }
    
}
