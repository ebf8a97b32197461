package pl.edu.sybeto.synat.events;

/**
 * The platform's event bus: services report events on it and the registered handlers get them.
 */
public interface EventBus {

    void reportEvent(Event event);
}
