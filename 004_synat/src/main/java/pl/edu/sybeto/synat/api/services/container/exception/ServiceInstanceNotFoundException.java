package pl.edu.sybeto.synat.api.services.container.exception;

/**
 * Thrown when no service of the given id is deployed in the container.
 */
public class ServiceInstanceNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceInstanceNotFoundException(String serviceId) {
		// The id is appended as given; a null id shows as "null".
		super("Service instance not found: " + serviceId);
	}
}
