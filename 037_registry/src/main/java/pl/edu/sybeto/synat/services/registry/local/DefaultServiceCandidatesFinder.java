/*
 * Finds every started service, across all containers known to the registry data holder, that
 * matches a query's service id, version and protocols. The requested id is first widened with the
 * global ids its alias maps to. Then each container's service list is scanned, and every service
 * that passes checkConditions becomes a candidate paired with its container name. checkConditions
 * tests id, state and version, and haveCommonElement checks that one of the service's locations
 * uses an acceptable protocol. Both the data holder and the version comparator are set through
 * setters and must be present before lookups.
 */
package pl.edu.sybeto.synat.services.registry.local;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.registry.ServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

public class DefaultServiceCandidatesFinder implements ServiceCandidatesFinder {
    
    private final static Logger logger = LoggerFactory.getLogger(DefaultServiceCandidatesFinder.class);
    
    
    private RegistryDataHolder registryDataHolder;
    
    private ServiceVersionComparator serviceVersionComparator;
    
    
    public void setRegistryDataHolder(RegistryDataHolder registryDataHolder) {
        this.registryDataHolder = registryDataHolder;
    }
    
    public void setServiceVersionComparator(ServiceVersionComparator serviceVersionComparator) {
        this.serviceVersionComparator = serviceVersionComparator;
    }
    
    
    /**
     * Returns a new list, possibly empty, in container order and then service order; nothing is
     * ranked here, and the selection strategy chooses among the results.
     */
    @Override
    public Collection<ServiceCandidate> findCandidates(QueryCriteria queryCriteria) {
        Collection<String> containersName = registryDataHolder.getAllContainersName();
        logger.debug("checking service based on criteria: " + queryCriteria);
        Collection<String> serviceGlobalIds = findAlliases(queryCriteria.getServiceId());
        Collection<ServiceCandidate> candidates = new ArrayList<ServiceCandidate>();
        for (String containerName : containersName) {
            List<ServiceInformation> servicesForContainer = registryDataHolder.getAllServicesForContainer(containerName);
            for (ServiceInformation serviceInformation : servicesForContainer) {
                if (checkConditions(serviceGlobalIds, serviceInformation, queryCriteria, containerName)) {
                    logger.debug("criteria met by candidate: " + serviceInformation);
                    ServiceCandidate candidate = new ServiceCandidate(serviceInformation, containerName);
                    candidates.add(candidate);
                } else {
                    logger.debug("criteria NOT met by candidate: " + serviceInformation);
                }
            }
        }
        return candidates;
    }
    
    
    /**
     * A null lookup means the id is not an alias, so only the id itself is matched; otherwise the
     * id is kept alongside the alias targets, e.g. alias "index" mapped to "index@c1" and
     * "index@c2" gives all three.
     */
    private Collection<String> findAlliases(String serviceId) {
        Collection<String> globalIdsFromAlias = registryDataHolder.getGlobalIdsForAlias(serviceId);
        Collection<String> result;
        if (globalIdsFromAlias != null) {
            result = new ArrayList<String>();
            result.add(serviceId);
            result.addAll(globalIdsFromAlias);
        } else {
            result = Collections.singletonList(serviceId);
        }
        return result;
    }
    
    private boolean checkConditions(Collection<String> serviceGlobalIds, ServiceInformation serviceInformation, QueryCriteria queryCriteria, String containerName) {
        String candidateGlobalId = serviceInformation.getDescriptor().getGlobalId();
        String candidateServiceId = serviceInformation.getDescriptor().getServiceId();
        ServiceState candidateState = serviceInformation.getState();
        
        // A service matches either when its global id is in that list or when its own service id
        // equals the requested one, so an aliased id still finds services named exactly like it;
        // only STARTED services count.
        boolean correctService = serviceGlobalIds.contains(candidateGlobalId) || candidateServiceId.equals(queryCriteria.getServiceId());
        boolean alive = candidateState == ServiceState.STARTED;
        if (correctService && alive) {
            Collection<String> acceptableProtocols = queryCriteria.getAcceptableProtocols();
            // A query without a version (e.g. the JMS binders' look-up of an event source) takes any version.
            boolean correctVersion = queryCriteria.getVersion() == null || serviceVersionComparator.compareVersions(queryCriteria.getVersion(),
                    serviceInformation.getDescriptor().getVersion()).isCompatible();
            if (correctVersion && haveCommonElement(acceptableProtocols, serviceInformation.getDescriptor(), queryCriteria.getClientName(), containerName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true at the first location whose protocol is acceptable, except that a "local"
     * location counts only when the client name equals the container name; a null client name
     * never matches local, and a service with no matching location gives false.
     */
    private boolean haveCommonElement(Collection<String> acceptableProtocols, ServiceDescriptor descriptor, String clientName, String containerName) {
        for (ConnectionDescriptor connectionDescriptor : descriptor.getServiceLocations()) {
            String protocol = connectionDescriptor.getProtocol();
            if (acceptableProtocols.contains(protocol)) {
                // local protocol is usable only by a client running in the same container
                if ("local".equals(protocol)) {
                    if (clientName != null && clientName.equals(containerName)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }
        return false;
    }
}
