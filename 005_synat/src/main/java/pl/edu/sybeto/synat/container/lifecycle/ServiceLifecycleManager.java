/*
 * Declares starting a local service, stopping it given its current state, and running one resource
 * action on it; start and stop return the service's new state.
 */
package pl.edu.sybeto.synat.container.lifecycle;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.container.model.ResourceAction;

/**
 * Declares methods for manging service deployments
 *
 */
public interface ServiceLifecycleManager {

    ServiceState stopService(LocalService service, ServiceState state);

    ServiceState startService(LocalService service);

    void callResourceAction(LocalService service, ResourceAction action);

}
