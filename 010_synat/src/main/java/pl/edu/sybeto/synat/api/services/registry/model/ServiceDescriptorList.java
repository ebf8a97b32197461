/*
 * Wraps descriptors so JAXB can marshal them as one XML document: a serviceDescriptors root with
 * one serviceDescriptor element for each entry.
 */
package pl.edu.sybeto.synat.api.services.registry.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of service descriptors as one document (container lists, registry lists).
 */
@XmlRootElement(name = "serviceDescriptors")
public class ServiceDescriptorList {

	private List<ServiceDescriptor> serviceDescriptors = new ArrayList<ServiceDescriptor>();

	/**
	 * The annotation sits on the getter, so JAXB maps the list through this getter and setter pair
	 * and names each item serviceDescriptor.
	 */
	@XmlElement(name = "serviceDescriptor")
	public List<ServiceDescriptor> getServiceDescriptors() {
		return serviceDescriptors;
	}

	public void setServiceDescriptors(List<ServiceDescriptor> serviceDescriptors) {
		this.serviceDescriptors = serviceDescriptors;
	}
}
