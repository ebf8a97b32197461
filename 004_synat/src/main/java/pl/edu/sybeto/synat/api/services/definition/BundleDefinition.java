/*
 * JAXB root element named bundle, filled from XML with a bundle id and the list of service
 * definitions the bundle holds.
 */
package pl.edu.sybeto.synat.api.services.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bundle of service definitions (read from a bundle's bundle.xml).
 */
@XmlRootElement(name = "bundle")
public class BundleDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bundleId;

	private List<ServiceDefinition> serviceDefinitions = new ArrayList<ServiceDefinition>();

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	/**
	 * Because the annotation is on the getter, each repeated serviceDefinition element becomes one
	 * list entry, instead of JAXB using the default element name taken from the property.
	 */
	@XmlElement(name = "serviceDefinition")
	public List<ServiceDefinition> getServiceDefinitions() {
		return serviceDefinitions;
	}

	public void setServiceDefinitions(List<ServiceDefinition> serviceDefinitions) {
		this.serviceDefinitions = serviceDefinitions;
	}

	@Override
	public String toString() {
		return "BundleDefinition [bundleId=" + bundleId + ", serviceDefinitions=" + serviceDefinitions + "]";
	}
}
