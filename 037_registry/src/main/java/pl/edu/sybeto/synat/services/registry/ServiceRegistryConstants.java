package pl.edu.sybeto.synat.services.registry;

/**
 * Names the registry knows services by.
 */
public final class ServiceRegistryConstants {

	/**
	 * The protocols a service can be exported by in a container.
	 */
	public static final String[] ALL_KNOWN_SERVICE_PROTOCOLS = { "httpinvoker", "hessian", "rest", "rmi", "jms", "local" };

	/**
	 * Private so that this holder of constants is never instantiated.
	 */
	private ServiceRegistryConstants() {
	}
}
