/*
 * Keeps an in-memory record per service id of its state, descriptor, Spring context reference,
 * manager descriptors and exported protocol results, plus one container-wide manager array. Some
 * setters and one getter create entries lazily through getOrCreateServiceInfo, starting them in
 * STARTING state. The other getters go through getOrThrowServiceInfo and fail with
 * IllegalArgumentException for unknown ids. A descriptor must be set before connection results are
 * added, because each result's connection descriptor is appended to the location list that
 * setServiceDescriptor installs.
 */
package pl.edu.sybeto.synat.container.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Default implementation of interfaces {@link DeployedServicesDataHolder} and {@link ExportedServicesDataHolder}.
 * 
 *
 */
public class DefaultServicesDataHolder implements DeployedServicesDataHolder, ExportedServicesDataHolder {
	
	
	/**
	 * All services data
	 */
	private final Map<String, ServiceInfo> registeredServices = new LinkedHashMap<String, ServiceInfo>();
	
	
	/**
	 * Managers of the container as a whole, kept apart from the per-service managerDescriptors
	 * arrays.
	 */
	private ServiceManagerDescriptor[] containerMmanagers;
	
	private static final Logger logger = LoggerFactory.getLogger(DefaultServicesDataHolder.class);
	
	
	
	/**
	 * Holds single service information
	 * 
	 *
	 */
	private static class ServiceInfo{
		/**
		 * Set to STARTING when the entry is first created and changed only through
		 * setServiceState.
		 */
		private ServiceState serviceState;
		
		//key - protocol
		private final Map<String,InternalConnectionDeploymentResult> exportedProtocols = new HashMap<String, InternalConnectionDeploymentResult>();
		
		/**
		 * Null until setServiceDescriptor runs; entries without it are left out of
		 * getAllServiceDescriptor.
		 */
		private ServiceDescriptor serviceDescriptor;
		
		/**
		 * Null unless addNewService has run for this id, and getAllServiceReference passes that
		 * null through as an element.
		 */
		private SpringContextServiceReference serviceReference;
		
		private ServiceManagerDescriptor[] managerDescriptors;
		
		/**
		 * Services marked true are hidden from getAllServiceDescriptor, which lists only non-local
		 * descriptors.
		 */
		private boolean localService;
	}


	@Override
	public boolean isServiceDeployed(String serviceId) {
		// Any entry counts, including one created as a side effect of setServiceState,
		// setServiceDescriptor or getServiceReferenceById.
		return registeredServices.containsKey(serviceId);
	}
	
	
	/**
	 * Used by setServiceState, addNewService, setServiceDescriptor and getServiceReferenceById: an
	 * unknown id gets a fresh entry in STARTING state, so isServiceDeployed reports it from then
	 * on.
	 */
	private ServiceInfo getOrCreateServiceInfo(String serviceId) {
		ServiceInfo serviceInfo = registeredServices.get(serviceId);
		if (serviceInfo == null) {
			serviceInfo = new ServiceInfo();
			serviceInfo.serviceState = ServiceState.STARTING;
			registeredServices.put(serviceId, serviceInfo);
		}
		return serviceInfo;
	}
	
	
	/**
	 * Lookup for the plain getters and for the two writes that need an existing entry; logs and
	 * throws IllegalArgumentException on an unknown id.
	 */
	private ServiceInfo getOrThrowServiceInfo(String serviceId) {
		ServiceInfo serviceInfo = registeredServices.get(serviceId);
		if (serviceInfo == null) {
			logger.error("Service {} not found", serviceId);
			throw new IllegalArgumentException("Service "+serviceId+" not found");
		}
		return serviceInfo;
	}
	

	@Override
	public ServiceState getServiceState(String serviceId) {
		return getOrThrowServiceInfo(serviceId).serviceState;
	}
	
	
	@Override
	public void setServiceState(String serviceId, ServiceState serviceState) {
		getOrCreateServiceInfo(serviceId).serviceState = serviceState;
	}

	
	@Override
	public void removeServiceData(String serviceId) {
		// Unknown ids are ignored; after removal, getters that use getOrThrowServiceInfo throw for
		// this id.
		registeredServices.remove(serviceId);
	}
	
	
	@Override
	public void addNewConnectionDeploymentResult(String serviceId, InternalConnectionDeploymentResult connectionDeploymentResult) {
		String protocol = connectionDeploymentResult.getConnectionDescriptor().getProtocol();
		ServiceInfo sericeInfo = getOrThrowServiceInfo(serviceId);
		// The protocol is the map key, so a second result for the same protocol replaces the first
		// here, while its connection descriptor is still appended to the locations; a null
		// serviceDescriptor makes the next line throw NullPointerException.
		sericeInfo.exportedProtocols.put(protocol, connectionDeploymentResult);
		sericeInfo.serviceDescriptor.getServiceLocations().add(connectionDeploymentResult.getConnectionDescriptor());
	}
	
	
	@Override
	public Collection<String> getExportedProtocols(String serviceId) {
		// Returns the HashMap's live key set, so it is empty until a result is added and reflects
		// later additions.
		return getOrThrowServiceInfo(serviceId).exportedProtocols.keySet();
	}
	
	
	@Override
	public Collection<ServiceDescriptor> getAllServiceDescriptor() {
		Collection<ServiceInfo> services = registeredServices.values();
		Collection<ServiceDescriptor> descriptors = new ArrayList<ServiceDescriptor>();
		for (ServiceInfo serviceInfo : services) {
			// Descriptors come out in registration order because registeredServices is a
			// LinkedHashMap.
			if(serviceInfo.serviceDescriptor!=null && !serviceInfo.localService){
				descriptors.add(serviceInfo.serviceDescriptor);
			}
		}
		return descriptors;
	}
	
	
	@Override
	public ServiceDescriptor getServiceDescriptor(String serviceId) {
		return getOrThrowServiceInfo(serviceId).serviceDescriptor;
	}
	
	
	@Override
	public InternalConnectionDeploymentResult getConnectionDeploymentResult(String serviceId, String protocol) {
		return getOrThrowServiceInfo(serviceId).exportedProtocols.get(protocol);
	}
	
	
	@Override
	public void addNewService(String serviceId, SpringContextServiceReference serviceReference, boolean localService) {
		ServiceInfo serviceInfo = getOrCreateServiceInfo(serviceId);
		serviceInfo.serviceReference = serviceReference;
		serviceInfo.localService = localService;
	}
	
	
	@Override
	public SpringContextServiceReference getServiceReferenceById(String serviceId) {
		// Unlike the other getters, this one creates an entry for an unknown id and returns null
		// instead of throwing.
		return getOrCreateServiceInfo(serviceId).serviceReference;
	}
	
	
	@Override
	public void setServiceDescriptor(String serviceId, ServiceDescriptor serviceDescriptor) {
		// Replaces the passed descriptor's locations with an empty list, discarding any it
		// carried, so only connections added later through addNewConnectionDeploymentResult appear
		// there.
		serviceDescriptor.setServiceLocations(new ArrayList<ConnectionDescriptor>());
		getOrCreateServiceInfo(serviceId).serviceDescriptor = serviceDescriptor;
	}
	
	
	@Override
	public List<SpringContextServiceReference> getAllServiceReference() {
		List<SpringContextServiceReference> result = new ArrayList<SpringContextServiceReference>();
		for (ServiceInfo serviceInfo : registeredServices.values()) {
			// One element per entry in registration order, including null for entries that never
			// received a reference.
			result.add(serviceInfo.serviceReference);
		}
		return result;
	}
	
	
	@Override
	public ServiceManagerDescriptor[] getManagerDescriptors(String serviceId) {
		return getOrThrowServiceInfo(serviceId).managerDescriptors;
	}
	
	
	@Override
	public void setManagerDescriptors(String serviceId, ServiceManagerDescriptor[] managerDescriptors) {
		// Throws for an unknown id, so the service entry must already exist.
		getOrThrowServiceInfo(serviceId).managerDescriptors = managerDescriptors;
	}


	@Override
	public ServiceManagerDescriptor[] getContainerMmanagers() {
		return containerMmanagers;
	}


	@Override
	public void setContainerMmanagers(ServiceManagerDescriptor[] containerMmanagers) {
		this.containerMmanagers = containerMmanagers;
	}

	
	
}
