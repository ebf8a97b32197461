package pl.edu.sybeto.synat.container.model;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.container.exporter.ServiceExporter;

/**
 * Used internal in {@link DefaultServicesDataHolder}.
 * 
 *
 */
public class InternalConnectionDeploymentResult {
	
	
	private final ConnectionDescriptor connectionDescriptor;
	
	/**
	 * Kept as a plain Object; this class never inspects it.
	 */
	private final Object exporter;
	
	private final ServiceExporter serviceRegistrator;
	
	
	/**
	 * Mutable despite the final field. addProperty overwrites an existing key, and getProperty
	 * returns null for a missing one.
	 */
	private final Map<String,String> internalProperties;
	

	/**
	 * @param connectionDescriptor
	 * @param exporter
	 * @param serviceRegistrator
	 */
	public InternalConnectionDeploymentResult(ConnectionDescriptor connectionDescriptor, Object exporter, ServiceExporter serviceRegistrator) {
		this.connectionDescriptor = connectionDescriptor;
		this.exporter = exporter;
		this.serviceRegistrator = serviceRegistrator;
		
		// Each instance starts with its own empty property map, so results never share properties.
		this.internalProperties = new HashMap<String, String>();
	}


	/**
	 * @return the connectionDescriptor
	 */
	public ConnectionDescriptor getConnectionDescriptor() {
		return connectionDescriptor;
	}


	/**
	 * @return the exporter
	 */
	public Object getExporter() {
		return exporter;
	}


	/**
	 * @return the serviceRegistrator
	 */
	public ServiceExporter getServiceRegistrator() {
		return serviceRegistrator;
	}
	
	
	/**
	 * Adds internal property with key and value
	 * @param key
	 * @param value
	 */
	public void addProperty(String key, String value){
		this.internalProperties.put(key, value);
	}
	
	
	/**
	 * @param key
	 * @return value for property or null
	 */
	public String getProperty(String key){
		return this.internalProperties.get(key);
	}


	@Override
	public String toString() {
		// Includes internal properties, so logging this prints every stored key and value.
		return "InternalConnectionDeploymentResult [connectionDescriptor=" + connectionDescriptor + ", exporter=" + exporter + ", serviceRegistrator="
				+ serviceRegistrator + ", internalProperties=" + internalProperties + "]";
	}
	
	

}
