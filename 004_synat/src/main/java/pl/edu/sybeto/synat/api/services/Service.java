package pl.edu.sybeto.synat.api.services;

/**
 * Base interface of every platform service.
 */
public interface Service {

	/**
	 * @return identifier under which the service is deployed
	 */
	String getServiceId();
}
