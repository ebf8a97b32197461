package pl.edu.sybeto.synat.api.services.container.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.ServiceState;

/**
 * Status of a container: the state of each deployed service, by service id.
 */
public class ContainerStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty. The getter hands out the live map, so changes made through it change this
	 * status.
	 */
	private Map<String, ServiceState> serviceStates = new HashMap<String, ServiceState>();

	public Map<String, ServiceState> getServiceStates() {
		return serviceStates;
	}

	public void setServiceStates(Map<String, ServiceState> serviceStates) {
		this.serviceStates = serviceStates;
	}
}
