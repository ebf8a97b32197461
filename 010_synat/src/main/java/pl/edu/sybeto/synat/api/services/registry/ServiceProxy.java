package pl.edu.sybeto.synat.api.services.registry;

import java.util.Map;

/**
 * A client-side proxy of a remote service, with the service's features and what frees the proxy.
 */
public class ServiceProxy<T> {

	/**
	 * All fields are final and stored as given, without copying.
	 */
	private final T service;

	private final Map<String, String> serviceFeatures;

	private final ServiceProxyRemover serviceProxyRemover;

	public ServiceProxy(T service, Map<String, String> serviceFeatures, ServiceProxyRemover serviceProxyRemover) {
		this.service = service;
		this.serviceFeatures = serviceFeatures;
		this.serviceProxyRemover = serviceProxyRemover;
	}

	public T getService() {
		return service;
	}

	/**
	 * Whoever drops this proxy must call the remover to free its resources.
	 */
	public ServiceProxyRemover getServiceProxyRemover() {
		return serviceProxyRemover;
	}
}
