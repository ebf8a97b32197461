/*
 * Serializable description of one deployable service: an id, a display name, the path of its OSGi
 * Spring context, the name of the bean to expose, and the properties the service accepts. It has
 * no JAXB root annotation, so it is read only as nested content, such as a bundle's
 * serviceDefinition elements.
 */
package pl.edu.sybeto.synat.api.services.definition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Definition of a deployable service: its Spring context, service bean and properties.
 */
public class ServiceDefinition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceDefinitionId;

	private String name;

	private String osgiContextPath;

	private String serviceBeanName;

	/**
	 * Starts empty, so a definition without property elements yields an empty list rather than
	 * null.
	 */
	private List<ServiceProperty> properties = new ArrayList<ServiceProperty>();

	public String getServiceDefinitionId() {
		return serviceDefinitionId;
	}

	public void setServiceDefinitionId(String serviceDefinitionId) {
		this.serviceDefinitionId = serviceDefinitionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOsgiContextPath() {
		return osgiContextPath;
	}

	public void setOsgiContextPath(String osgiContextPath) {
		this.osgiContextPath = osgiContextPath;
	}

	public String getServiceBeanName() {
		return serviceBeanName;
	}

	public void setServiceBeanName(String serviceBeanName) {
		this.serviceBeanName = serviceBeanName;
	}

	/**
	 * Each repeated property element becomes one entry of this list.
	 */
	@XmlElement(name = "property")
	public List<ServiceProperty> getProperties() {
		return properties;
	}

	public void setProperties(List<ServiceProperty> properties) {
		this.properties = properties;
	}

	@Override
	public String toString() {
		return "ServiceDefinition [serviceDefinitionId=" + serviceDefinitionId + ", name=" + name + ", osgiContextPath="
				+ osgiContextPath + ", serviceBeanName=" + serviceBeanName + ", properties=" + properties + "]";
	}
}
