/*
 * Mutable, serializable description of one service as the registry knows it, with a setter for
 * each part so it can be filled in field by field. ServiceDescriptorList groups several for XML,
 * and RegistryManager takes one to add a container.
 */
package pl.edu.sybeto.synat.api.services.registry.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the registry knows of one service: its ids, type, version, features and locations.
 */
public class ServiceDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serviceId;

	private String globalId;

	private String type;

	private String version;

	/**
	 * Empty rather than null on a new descriptor; the setter may replace it with any map, null
	 * included.
	 */
	private Map<String, String> features = new HashMap<String, String>();

	/**
	 * Each entry is one location reached by one protocol; a new descriptor starts with no
	 * locations.
	 */
	private List<ConnectionDescriptor> serviceLocations = new ArrayList<ConnectionDescriptor>();

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getGlobalId() {
		return globalId;
	}

	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String, String> getFeatures() {
		return features;
	}

	public void setFeatures(Map<String, String> features) {
		this.features = features;
	}

	public List<ConnectionDescriptor> getServiceLocations() {
		return serviceLocations;
	}

	public void setServiceLocations(List<ConnectionDescriptor> serviceLocations) {
		this.serviceLocations = serviceLocations;
	}

	@Override
	public String toString() {
		// Features are left out of this text, but each location prints through
		// ConnectionDescriptor.toString, which does include its protocol features.
		return getClass().getSimpleName() + " [serviceId=" + serviceId + ", globalId=" + globalId + ", type=" + type + ", version=" + version
				+ ", serviceLocations=" + serviceLocations + "]";
	}
}
