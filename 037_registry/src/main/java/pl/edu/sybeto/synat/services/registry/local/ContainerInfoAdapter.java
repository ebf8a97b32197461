/*
 * Decorates another ServiceRegistryContext. Container names come from its own map of
 * ServiceContainer objects. When services are requested for a container in that map, it fetches
 * the container's ContainerInformation, hands it to the listener, and then returns whatever the
 * wrapped context reports. The other queries go straight to the wrapped context, so the listener
 * and context must both be set before services are requested for a known name.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.container.ServiceContainer;
import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Fetches container information from the known containers and passes it to the
 * {@link ContainerInfoListener} before delegating to the wrapped {@link ServiceRegistryContext}.
 */
public class ContainerInfoAdapter implements ServiceRegistryContext {

    /**
     * Starts as an empty map, so the name list is empty until the setter runs; the setter swaps in
     * the caller's map instance rather than copying entries.
     */
    private Map<String, ServiceContainer> containersMap = new HashMap<String, ServiceContainer>();
    private ContainerInfoListener listener;
    private ServiceRegistryContext context;

    public void setContainersMap(Map<String, ServiceContainer> containersMap) {
        this.containersMap = containersMap;
    }

    public void setContext(ServiceRegistryContext context) {
        this.context = context;
    }

    public void setListener(ContainerInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public List<ServiceDescriptor> getAllContainersDescription() {
        return context.getAllContainersDescription();
    }

    @Override
    public Collection<String> getAllContainersName() {
        // Returns the map's key set view, so names added to or removed from the map show up here
        // without another call.
        return containersMap.keySet();
    }

    @Override
    public List<ServiceInformation> getAllServicesForContainer(String containerName) {
        ServiceContainer serviceContainer = containersMap.get(containerName);
        List<ServiceInformation> result;
        if (serviceContainer != null) {
            result = new ArrayList<ServiceInformation>();
            ContainerInformation containerInformation = serviceContainer.getContainerInformation();
            // The listener is called before the wrapped context is queried, so anything it records
            // for this name is in place when the services are read.
            listener.newContainerInfoReceived(containerName, containerInformation);
            result = context.getAllServicesForContainer(containerName);
        } else {
            // Names missing from the map give null rather than an empty list, and the wrapped
            // context is not consulted.
            result = null;
        }
        return result;
    }

    @Override
    public Collection<String> getGlobalIdsForAlias(String aliasName) {
        return context.getGlobalIdsForAlias(aliasName);
    }

    @Override
    public ContainerInformation getContainerInformationByName(String containerName) {
        return context.getContainerInformationByName(containerName);
    }
}
