/*
 * Exposes registry queries and container-list changes as JMX operations through Spring's
 * managed-resource annotations. Reads come from a ServiceRegistryContext, and container additions
 * and removals go through an optional ContainerListManager. Service lookups walk every container
 * name the context lists and ask for that container's services. Manager lookups try the argument
 * first as a service global id, then as a container name, then as alias@container.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedOperationParameter;
import org.springframework.jmx.export.annotation.ManagedResource;

import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.RegistryManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Implementation of RegistryManager based on ServiceRegistryContext.
 */

@ManagedResource(description = "Managing registry")
public class DefaultRegistryManager implements RegistryManager{

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Every query method reads this context, so it must be injected before any operation is
     * invoked.
     */
    private ServiceRegistryContext context;

    private ContainerListHolder containerListHolder;

    /**
     * Optional; add and remove operations throw IllegalArgumentException when it was never
     * injected.
     */
    private ContainerListManager containerListManager;

    public void setContext(ServiceRegistryContext context) {
        this.context = context;
    }

    public void setContainerListHolder(ContainerListHolder containerListHolder){
        this.containerListHolder = containerListHolder;
    }

    public void setContainerListManager(ContainerListManager containerListManager) {
        this.containerListManager = containerListManager;
    }

    @ManagedOperation(description = "List of all running services")
    public List<ServiceInformation> findAllServices() {
        //find all services for all containers

        Collection<String> containersName = context.getAllContainersName();
        // Results are concatenated in the order the context lists containers.
        List<ServiceInformation> allServices = new ArrayList<ServiceInformation>();
        for(String containerName:containersName){
            List<ServiceInformation> servicesForContainer = context.getAllServicesForContainer(containerName);
            // addAll needs a non-null list for each listed name, so the context must not return
            // null for names it reports itself.
            allServices.addAll(servicesForContainer);
        }
        return allServices;
    }

    @ManagedOperation(description = "List of all running services in given container")
    public List<ServiceInformation> findAllServicesForContainer(String containerName){
        // Passes the context's result through unchanged, which may be null for an unknown
        // container.
        return context.getAllServicesForContainer(containerName);
    }

    @ManagedOperation(description = "List of all managers for given service")
    public List<ServiceManagerDescriptor> findServiceManagerDescriptorById(String serviceGlobalId) {
        Collection<String> containersName = context.getAllContainersName();

        // First pass: the argument is treated as a service global id; the first match wins, so
        // container order decides between duplicates.
        for(String containerName:containersName){
            List<ServiceInformation> servicesForContainer = context.getAllServicesForContainer(containerName);
            for(ServiceInformation serviceInformation:servicesForContainer){
                String globalId = serviceInformation.getDescriptor().getGlobalId();
                // Services with no global id are skipped instead of failing on equals.
                if(globalId != null && globalId.equals(serviceGlobalId)){
                    return Arrays.asList(serviceInformation.getManagerDescriptors());
                }
            }
        }
        // a container's name: the container's own managers
        ContainerInformation container = context.getContainerInformationByName(serviceGlobalId);
        if (container != null && container.getContainerManagerDescriptors() != null) {
            return Arrays.asList(container.getContainerManagerDescriptors());
        }
        // alias@container: the service that the alias names in that container
        int at = serviceGlobalId.indexOf('@');
        // For "svc@c1", at is 3, the alias looked up is "svc" and the suffix is "@c1"; without an
        // '@' the alias step is skipped.
        Collection<String> aliased = at < 0 ? null : context.getGlobalIdsForAlias(serviceGlobalId.substring(0, at));
        if (aliased != null) {
            for (String globalId : aliased) {
                // A global id such as "svc-v2@c1" qualifies; excluding one equal to the argument
                // stops the recursive call below from repeating the same lookup endlessly.
                if (globalId.endsWith(serviceGlobalId.substring(at)) && !globalId.equals(serviceGlobalId)) {
                    // The recursive call runs all three passes again on the resolved global id.
                    return findServiceManagerDescriptorById(globalId);
                }
            }
        }
        // No service, container or alias matched.
        return Collections.emptyList();
    }

    @ManagedOperation(description = "List of all service aliaces")
    public Map<String, Collection<String>> findAllAliases() {
        //TODO: find all aliases
        return null;
    }

    @ManagedOperation(description = "List of all aliaces associated with given global service identifier")
    public Collection<String> findAllAliasesForService(String serviceGlobalId) {
         //TODO: find all alias for global id
        return null;
    }


    @ManagedOperation(description = "Add new container")
    public void addContainer(ServiceDescriptor containerDescriptor) {
        checkContainerListManager("add new container");
        containerListManager.addContainer(containerDescriptor);
    }

    /**
     * Builds the error message from the action name, for example "Unable to remove container.
     * ContainerListManager is not defined in Registry Manager."
     */
    private void checkContainerListManager(String actionName){
        if(containerListManager == null){
            throw new IllegalArgumentException("Unable to " + actionName + ". ContainerListManager is not defined in Registry Manager.");
        }
    }

    @ManagedOperation(description = "Removes container from registry container list. Services deployed on given container will not be visible for clients.")
    public void removeContainer(String containerName) {
        checkContainerListManager("remove container");
        containerListManager.removeContainer(containerName);
    }

    @ManagedOperation(description = "List of all known containers")
    public List<ServiceDescriptor> findAllContainers() {
        return context.getAllContainersDescription();
    }

    @ManagedOperation(
            description = "List of container managers for given container")
    @ManagedOperationParameter(
                    name = "containerName",
                    description = "Container name")
    public List<ServiceManagerDescriptor> findContainerManagersByContainerName(String containerName) {
        ContainerInformation containerInformation = context.getContainerInformationByName(containerName);

        if(containerInformation == null){
            // An unknown container name is an error here, unlike findAllServicesForContainer.
            throw new GeneralBusinessException("Container {} not found. ", containerName);
        }

        ServiceManagerDescriptor[] descriptors = containerInformation.getContainerManagerDescriptors();
        // A container without manager descriptors yields an empty list.
        return containerInformation != null && descriptors != null ? Arrays.asList(descriptors) : Collections.<ServiceManagerDescriptor>emptyList();
    }

    @ManagedOperation(
            description = "List of service managers for given service")
    @ManagedOperationParameter(
                    name = "serviceGlobalId",
                    description = "Global service identifier")
    public List<ServiceManagerDescriptor> findContainerManagersByServiceId(String serviceGlobalId) {
        // Unlike findServiceManagerDescriptorById, this returns the managers of the container
        // hosting the service, not the service's own managers.
        Collection<String> containersName = context.getAllContainersName();

        for(String containerName:containersName){
            ContainerInformation containerInformation = context.getContainerInformationByName(containerName);
            // Services are read from the ContainerInformation, which must be non-null for every
            // name the context lists.
            List<ServiceInformation> servicesForContainer = containerInformation.getServiceInformations();
            for(ServiceInformation serviceInformation:servicesForContainer){
                String globalId = serviceInformation.getDescriptor().getGlobalId();
                if(globalId != null && globalId.equals(serviceGlobalId)){
                    ServiceManagerDescriptor[] descriptors = containerInformation.getContainerManagerDescriptors();
                    return containerInformation != null && descriptors != null ? Arrays.asList(descriptors) : Collections.<ServiceManagerDescriptor>emptyList();
                }
            }
        }
        // No listed container hosts a service with this global id.
        return Collections.emptyList();
    }


}
