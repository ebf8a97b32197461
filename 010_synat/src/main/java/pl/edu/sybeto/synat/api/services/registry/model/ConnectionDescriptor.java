/*
 * Holds one reachable location of a service as a URI, a protocol name and a string map of protocol
 * features. ServiceDescriptor keeps a list of these, and the event handler binder and the
 * interceptor interfaces take one as an argument.
 */
package pl.edu.sybeto.synat.api.services.registry.model;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * One location of a service: its address, the protocol it is reached by and that protocol's
 * features.
 */
public class ConnectionDescriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	private URI location;

	private String protocol;

	/**
	 * Starts as an empty map under the no-argument constructor, so getProtocolFeatures is non-null
	 * unless a setter or the other constructor passes null.
	 */
	private Map<String, String> protocolFeatures = new HashMap<String, String>();

	public ConnectionDescriptor() {
	}

	public ConnectionDescriptor(URI location, String protocol, Map<String, String> protocolFeatures) {
		this.location = location;
		this.protocol = protocol;
		// The map is stored by reference, not copied, so later changes made by the caller show
		// through here.
		this.protocolFeatures = protocolFeatures;
	}

	public URI getLocation() {
		return location;
	}

	public void setLocation(URI location) {
		this.location = location;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public Map<String, String> getProtocolFeatures() {
		return protocolFeatures;
	}

	public void setProtocolFeatures(Map<String, String> protocolFeatures) {
		this.protocolFeatures = protocolFeatures;
	}

	@Override
	public String toString() {
		// Includes the features map, unlike ServiceDescriptor.toString, which leaves its own
		// features out.
		return "ConnectionDescriptor [location=" + location + ", protocol=" + protocol + ", protocolFeatures=" + protocolFeatures + "]";
	}
}
