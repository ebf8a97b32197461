package pl.edu.sybeto.synat.events;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The platform's event bus: services report events on it and the registered handlers get them.
 */
public interface EventBus extends Service {

    /** The version of the broker service (synat-jms-broker), which clients found through the registry expect. */
    String SERVICE_VERSION = "0.0.1";

    /**
     * Reports the event on the bus, from which registered handlers receive it.
     */
    void reportEvent(Event event);
}
