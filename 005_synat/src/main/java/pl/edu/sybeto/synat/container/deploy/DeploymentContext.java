package pl.edu.sybeto.synat.container.deploy;

import java.util.HashMap;
import java.util.Map;

/**
 * One service being deployed: its id and the properties its Spring context is loaded with.
 * Processors may add properties before the context is loaded.
 */
public class DeploymentContext {

	private final String serviceId;

	private final Map<String, String> properties;

	public DeploymentContext(String serviceId, Map<String, String> properties) {
		this.serviceId = serviceId;
		// Copied, so properties added by processors never reach the caller's map. A null map
		// throws here.
		this.properties = new HashMap<String, String>(properties);
	}

	public String getServiceId() {
		return serviceId;
	}

	/**
	 * Returns the live map. Whatever it holds when the context is loaded is what the service gets.
	 */
	public Map<String, String> getProperties() {
		return properties;
	}
}
