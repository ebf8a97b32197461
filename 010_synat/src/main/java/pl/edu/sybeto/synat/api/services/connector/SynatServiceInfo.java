package pl.edu.sybeto.synat.api.services.connector;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacade;

/**
 * What a client proxy needs to find its service: id, business interface, acceptable protocols
 * (null for the registry's defaults), the registry and the class loader of the proxy.
 */
public class SynatServiceInfo<T extends Service> {

	private String serviceId;

	private Class<T> businessInterface;

	/**
	 * Null means the registry's defaults. The array is kept by reference, and the proxy's cache
	 * key is built from its contents on each call.
	 */
	private String[] protocols;

	private ServiceRegistryFacade serviceRegistry;

	/**
	 * May be null; createProxy then falls back to Spring's default class loader.
	 */
	private ClassLoader classLoader;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public Class<T> getBusinessInterface() {
		return businessInterface;
	}

	public void setBusinessInterface(Class<T> businessInterface) {
		this.businessInterface = businessInterface;
	}

	public String[] getProtocols() {
		return protocols;
	}

	public void setProtocols(String[] protocols) {
		this.protocols = protocols;
	}

	public ServiceRegistryFacade getServiceRegistry() {
		return serviceRegistry;
	}

	public void setServiceRegistry(ServiceRegistryFacade serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}
}
