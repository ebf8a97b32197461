package pl.edu.sybeto.synat.events;

import pl.edu.sybeto.synat.api.services.Service;

/**
 * The platform's event bus: services report events on it and the registered handlers get them.
 */
public interface EventBus extends Service {

    void reportEvent(Event event);
}
