/*
 * Serializable JAXB root-element bean naming a manager type together with the list of connection
 * descriptors where that manager can be reached; toString prints both.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;

/**
 * Describes a manager (e.g. a JMX bean) of a service or container and where it can be reached.
 */
@XmlRootElement
public class ServiceManagerDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String managerType;

	/**
	 * Has no initial value, so getServiceLocations returns null until a list is set; callers must
	 * check before iterating.
	 */
	private List<ConnectionDescriptor> serviceLocations;

	public String getManagerType() {
		return managerType;
	}

	public void setManagerType(String managerType) {
		this.managerType = managerType;
	}

	public List<ConnectionDescriptor> getServiceLocations() {
		return serviceLocations;
	}

	public void setServiceLocations(List<ConnectionDescriptor> serviceLocations) {
		this.serviceLocations = serviceLocations;
	}

	@Override
	public String toString() {
		return "ServiceManagerDescriptor [managerType=" + managerType + ", serviceLocations=" + serviceLocations + "]";
	}
}
