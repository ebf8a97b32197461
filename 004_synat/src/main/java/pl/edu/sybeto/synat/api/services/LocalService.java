package pl.edu.sybeto.synat.api.services;

/**
 * Service deployed in a local container.
 */
public interface LocalService extends Service {

	String getServiceType();

	String getVersion();

	/**
	 * ServiceBase uses the service type as the id until this is called.
	 */
	void setServiceId(String serviceId);
}
