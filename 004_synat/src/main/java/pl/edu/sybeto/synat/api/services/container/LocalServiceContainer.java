package pl.edu.sybeto.synat.api.services.container;

import pl.edu.sybeto.synat.api.services.LocalService;

/**
 * Service container running in this JVM; gives direct access to its local services.
 */
public interface LocalServiceContainer extends ServiceContainer {

	LocalService getLocalService(String serviceId);
}
