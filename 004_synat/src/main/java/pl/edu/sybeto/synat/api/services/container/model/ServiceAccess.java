/*
 * Serializable holder pairing a protocol name with a mutable string map of that protocol's
 * properties. The map starts empty, so callers can put entries straight into the map returned by
 * getProperties. setProperties stores the caller's map reference itself.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Protocol by which a deployed service is exported, with the protocol's properties.
 */
public class ServiceAccess implements Serializable {

	private static final long serialVersionUID = 1L;

	private String protocol;

	private Map<String, String> properties = new HashMap<String, String>();

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	@Override
	public String toString() {
		return "ServiceAccess [protocol=" + protocol + ", properties=" + properties + "]";
	}
}
