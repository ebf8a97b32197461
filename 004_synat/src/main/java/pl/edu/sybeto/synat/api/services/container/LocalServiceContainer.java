package pl.edu.sybeto.synat.api.services.container;

/**
 * Service container running in this JVM.
 */
public interface LocalServiceContainer extends ServiceContainer {

	/**
	 * Adds a name to the information every container gives.
	 */
	String getContainerName();
}
