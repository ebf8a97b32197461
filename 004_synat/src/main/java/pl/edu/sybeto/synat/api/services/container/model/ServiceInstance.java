/*
 * Serializable settings of one deployed instance: a local flag and a string property map that
 * starts empty and is handed out by reference, so callers can fill it through getProperties.
 */
package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Instance settings of a deployed service: its properties and whether it is local.
 */
public class ServiceInstance implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false until setLocalService is called.
	 */
	private boolean localService;

	private Map<String, String> properties = new HashMap<String, String>();

	public boolean isLocalService() {
		return localService;
	}

	public void setLocalService(boolean localService) {
		this.localService = localService;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	@Override
	public String toString() {
		return "ServiceInstance [localService=" + localService + ", properties=" + properties + "]";
	}
}
