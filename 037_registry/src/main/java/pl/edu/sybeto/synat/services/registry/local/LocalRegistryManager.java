package pl.edu.sybeto.synat.services.registry.local;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ConfigurationAware;
import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.api.services.configuration.ConfigurationNode;
import pl.edu.sybeto.synat.api.services.registry.ServiceQuery;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

public class LocalRegistryManager implements RegistryManager, ServiceRegistry, LocalService,
        ServiceLifecycleAware, ConfigurationAware {
    
    private final static Logger logger = LoggerFactory.getLogger(LocalRegistryManager.class);
    
    // ///////////////////////////////////////
    // fields
    // ///////////////////////////////////////
    
    /**
     * Object responsible for finding service which match passed criteria.
     */
    private ServiceCandidatesFinder candidatesFinder;
    
    /**
     * Object selecting from a set of service candidates one concrete service instance which should be used.
     */
    private ServiceSelectionStrategy selectionStrategy;
    
    /**
     * Registry service identifier;
     */
    private String serviceId;
    
    /**
     * Object responsible for obtainig all informations from configured container and handle responses. 
     */
    private ContainerInfoReaderExecutor containerInfoReaderExecutor;
    
    /**
     * Object which reads list of containers from configuration file or from a statically defined list
     * if the one defined in configuration does not exist or is not available.
     */
    private ContainerListManager containerListManager;
    
    /**
     * Object which reads and store aliases between service identifiers and global service identifiers.
     */
    private AliasConfigurationReader aliasConfigurationReader;
    
    /**
     * Whether the first read (at startup) runs on the task executor, until the containers answer.
     */
    private boolean readAsynchronously;
    
    // ////////////////////////////////////////
    // setters
    // ////////////////////////////////////////
    
    public void setCandidatesFinder(ServiceCandidatesFinder candidatesFinder) {
        this.candidatesFinder = candidatesFinder;
    }
    
    public void setSelectionStrategy(ServiceSelectionStrategy selectionStrategy) {
        this.selectionStrategy = selectionStrategy;
    }
    
    public void setContainerInfoReaderExecutor(ContainerInfoReaderExecutor containerInfoReaderExecutor) {
        this.containerInfoReaderExecutor = containerInfoReaderExecutor;
    }
    
    public void setContainerListManager(ContainerListManager containerListManager) {
        this.containerListManager = containerListManager;
    }
    
    public void setReadAsynchronously(boolean readAsynchronously) {
        this.readAsynchronously = readAsynchronously;
    }
    
    public void setAliasConfigurationReader(AliasConfigurationReader aliasConfigurationReader) {
        this.aliasConfigurationReader = aliasConfigurationReader;
    }
    
    // ///////////////////////////////////////
    // service lookup
    // ///////////////////////////////////////
    
    public ServiceDescriptor findService(String serviceId, String version, String clientName,
            String[] acceptableProtocols) {
        QueryCriteria queryCriteria = new QueryCriteria(serviceId, version, clientName, acceptableProtocols);
        Collection<ServiceCandidate> candidates = candidatesFinder.findCandidates(queryCriteria);
        ServiceCandidate selectedCandidate = selectService(candidates);
        // No candidate means null is returned to the caller, not an exception.
        if (selectedCandidate == null) {
            return null;
        }
        // The caller gets a new descriptor, so trimming its locations never changes the stored
        // descriptor.
        ServiceDescriptor finalVersion = modifyServiceDescriptor(selectedCandidate, queryCriteria);
        logger.debug("returned service: " + finalVersion);
        return finalVersion;
    }
    
    private ServiceCandidate selectService(Collection<ServiceCandidate> candidates) {
        if (!candidates.isEmpty()) {
            return selectionStrategy.selectService(candidates);
        } else {
            return null;
        }
    }
    
    private ServiceDescriptor modifyServiceDescriptor(ServiceCandidate candidate, QueryCriteria queryCriteria) {
        ServiceDescriptor origDescriptor = candidate.getServiceInformation().getDescriptor();
        Collection<String> acceptableProtocols = queryCriteria.getAcceptableProtocols();
        ServiceDescriptor modifiedDescriptor = new ServiceDescriptor();
        modifiedDescriptor.setServiceId(origDescriptor.getServiceId());
        modifiedDescriptor.setType(origDescriptor.getType());
        modifiedDescriptor.setVersion(origDescriptor.getVersion());
        // The features object is shared with the stored descriptor, not copied.
        modifiedDescriptor.setFeatures(origDescriptor.getFeatures());
        modifiedDescriptor.setGlobalId(origDescriptor.getGlobalId());
        modifiedDescriptor.setServiceLocations(limitServiceLocations(origDescriptor.getServiceLocations(), acceptableProtocols));
        return modifiedDescriptor;
    }
    
    /**
     * Only locations whose protocol the client accepts are kept, and their order is preserved.
     * This filter has no local-protocol rule.
     */
    private List<ConnectionDescriptor> limitServiceLocations(List<ConnectionDescriptor> serviceLocations, Collection<String> acceptableProtocols) {
        List<ConnectionDescriptor> limitedConnections = new ArrayList<ConnectionDescriptor>();
        for (ConnectionDescriptor connectionDescriptor : serviceLocations) {
            if (acceptableProtocols.contains(connectionDescriptor.getProtocol())) {
                limitedConnections.add(connectionDescriptor);
            }
        }
        return limitedConnections;
    }
    
    // ///////////////////////////////////////
    // implemented methods : ServiceRegistry
    // ///////////////////////////////////////
    
    @Override
    public ServiceDescriptor lookupService(String serviceId, String version, String clientName,
            String[] acceptableProtocols) {
        return findService(serviceId, version, clientName, acceptableProtocols);
    }
    
    @Override
    public List<String> queryServices(ServiceQuery query) {
        return null;
    }
    
    // //////////////////////////////////////
    // implemented methods : LocalService
    // //////////////////////////////////////
    
    @Override
    public String getServiceId() {
        return serviceId;
    }
    
    @Override
    public String getServiceType() {
        return "ServiceRegistry";
    }
    
    @Override
    public String getVersion() {
        return "0.0.1";
    }
    
    @Override
    public void setServiceId(String serviceName) {
        this.serviceId = serviceName;
    }
    
    
    @Override
    public void startup() {
        // Querying runs synchronously so the registry knows the containers' services before
        // startup finishes; a registry that a container deploys reads it asynchronously instead,
        // so as not to wait on the container that deploys it.
        if (containerInfoReaderExecutor != null && readAsynchronously) {
            containerInfoReaderExecutor.executeUntilAnswered();
        } else if (containerInfoReaderExecutor != null) {
            containerInfoReaderExecutor.executeInternal(false);
        }
    }
    
    @Override
    public void shutdown() {
        // nothing to do
    }
    
    // ////////////////////////////////////////
    // implemented methods : ConfigurationAware
    // ////////////////////////////////////////
    
    @Override
    public void setConfiguration(ConfigurationNode configuration) {
        // The container list is loaded before the aliases. Both are skipped when their reader is
        // not set.
        if (containerListManager != null) {
            containerListManager.loadFromConfiguration(configuration);
        }
        if (aliasConfigurationReader != null) {
            aliasConfigurationReader.loadFromConfiguration(configuration);
        }
    }
    
    @Override
    public void onConfigurationUpdated() {
        // nothing to do
    }
    
}
