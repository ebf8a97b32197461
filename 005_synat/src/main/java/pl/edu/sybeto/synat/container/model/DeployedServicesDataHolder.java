package pl.edu.sybeto.synat.container.model;

import java.util.Collection;
import java.util.List;

import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.SpringContextServiceReference;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Data holder for locally deployed services.
 * 
 *
 */
public interface DeployedServicesDataHolder {

	/**
	 * Returns true if service with provided id is deployed
	 * @param serviceId
	 * @return
	 */
	boolean isServiceDeployed(String serviceId);
	
	
	/**
	 * Returns current state for service with serviceId, 
	 * @param serviceId
	 * @return
	 * @throws IllegalArgumentException when service is not deployed. Use {@link #isServiceDeployed(String)} to check if service is present in container.
	 */
	ServiceState getServiceState(String serviceId);
	
	
	/**
	 * Update service's state. {@link #isServiceDeployed(String)} must be true for provided serviceId
	 * @param serviceId
	 * @param serviceState
	 */
	void setServiceState(String serviceId, ServiceState serviceState);
	
	
	/**
	 * Informs holder there is new deployedService
	 * @param serviceId
	 * @param serviceReference
	 * @param localService
	 */
	void addNewService(String serviceId, SpringContextServiceReference serviceReference, boolean localService);
	
	
	/**
	 * Removes all data for serviceId.
	 * @param serviceId
	 */
	void removeServiceData(String serviceId);


	/**
	 * Returns all protocols that are exported for deployedServiceId
	 * @param serviceId
	 * @return - empty colelction when no protocol is exported
	 */
	Collection<String> getExportedProtocols(String serviceId);
	
	
	/**
	 * Container registry model.
	 * @return all information about deployed services in container
	 */
	Collection<ServiceDescriptor> getAllServiceDescriptor();
	
	
	/**
	 * Returns service descriptor of single service container model
	 * @param serviceId
	 * @return
	 */
	ServiceDescriptor getServiceDescriptor(String serviceId);

	
	/**
	 * Sets deployedServiceDescriptor to service.
	 * @param serviceId
	 * @param serviceDescriptor
	 */
	void setServiceDescriptor(String serviceId, ServiceDescriptor serviceDescriptor);
	
	
	/**
	 * Return service reference by serviceId
	 * @param serviceId
	 * @return
	 */
	SpringContextServiceReference getServiceReferenceById(String serviceId);


	/**
	 * Returns all service references.
	 * @return
	 */
	List<SpringContextServiceReference> getAllServiceReference();


	/**
	 * Returns array of managers for service spring context. 
	 * @param serviceId
	 * @return
	 * @throws IllegalArgumentException when service is not deployed. Use {@link #isServiceDeployed(String)} to check if service is present in container.
	 */
	ServiceManagerDescriptor[] getManagerDescriptors(String serviceId);
	
	
	/**
	 * Sets array of managers for service spring context.
	 * @param serviceId
	 * @param managerDescriptors
	 * @throws IllegalArgumentException when service is not deployed. Use {@link #isServiceDeployed(String)} to check if service is present in container.
	 */
	void setManagerDescriptors(String serviceId, ServiceManagerDescriptor[] managerDescriptors);


	/**
	 * @return the containerMmanagers
	 */
	ServiceManagerDescriptor[] getContainerMmanagers();


	/**
	 * @param containerMmanagers the containerMmanagers to set
	 */
	void setContainerMmanagers(ServiceManagerDescriptor[] containerMmanagers);
	
	
}
