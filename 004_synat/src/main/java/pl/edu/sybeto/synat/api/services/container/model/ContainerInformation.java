/*
 * Serializable description a container gives of itself: information on each service it holds, plus
 * descriptors of its own managers.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a container tells about itself: its services and its own managers.
 */
public class ContainerInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so callers can add to it without a null check; the setter may still
	 * replace it with null.
	 */
	private List<ServiceInformation> serviceInformations = new ArrayList<ServiceInformation>();

	private ServiceManagerDescriptor[] containerManagerDescriptors;

	public List<ServiceInformation> getServiceInformations() {
		return serviceInformations;
	}

	public void setServiceInformations(List<ServiceInformation> serviceInformations) {
		this.serviceInformations = serviceInformations;
	}

	public ServiceManagerDescriptor[] getContainerManagerDescriptors() {
		return containerManagerDescriptors;
	}

	public void setContainerManagerDescriptors(ServiceManagerDescriptor[] containerManagerDescriptors) {
		this.containerManagerDescriptors = containerManagerDescriptors;
	}
}
