/*
 * Serializable JAXB root-element bean that ties a deployment id to a bundle id and a service
 * definition id, with a priority, one nested instance-settings object and a list of access
 * protocols. The setters do no checks, so any reference field may stay null, and the accesses list
 * starts empty and is handed out by reference.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Deployment descriptor of a service: which service definition of which bundle is deployed under
 * which id, with which properties and exported by which protocols.
 */
@XmlRootElement
public class ServiceDeployment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	private String bundleId;

	private String serviceDefinitionId;

	/**
	 * Plain int, so it reads 0 until set; no range is enforced here.
	 */
	private int servicePriority;

	private ServiceInstance serviceInstance;

	/**
	 * Starts as an empty list so callers may add to what getServiceAccesses returns;
	 * setServiceAccesses replaces it with the caller's list, which may be null.
	 */
	private List<ServiceAccess> serviceAccesses = new ArrayList<ServiceAccess>();

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public String getServiceDefinitionId() {
		return serviceDefinitionId;
	}

	public void setServiceDefinitionId(String serviceDefinitionId) {
		this.serviceDefinitionId = serviceDefinitionId;
	}

	public int getServicePriority() {
		return servicePriority;
	}

	public void setServicePriority(int servicePriority) {
		this.servicePriority = servicePriority;
	}

	public ServiceInstance getServiceInstance() {
		return serviceInstance;
	}

	public void setServiceInstance(ServiceInstance serviceInstance) {
		this.serviceInstance = serviceInstance;
	}

	public List<ServiceAccess> getServiceAccesses() {
		return serviceAccesses;
	}

	public void setServiceAccesses(List<ServiceAccess> serviceAccesses) {
		this.serviceAccesses = serviceAccesses;
	}

	@Override
	public String toString() {
		return "ServiceDeployment [serviceId=" + serviceId + ", bundleId=" + bundleId + ", serviceDefinitionId="
				+ serviceDefinitionId + ", servicePriority=" + servicePriority + ", serviceInstance=" + serviceInstance
				+ ", serviceAccesses=" + serviceAccesses + "]";
	}
}
