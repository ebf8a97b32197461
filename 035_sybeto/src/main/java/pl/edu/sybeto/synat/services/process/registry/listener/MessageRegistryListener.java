package pl.edu.sybeto.synat.services.process.registry.listener;

/**
 * Interface which should be implemented by listeners notified about process and message registry events.
 * 
 */
public interface MessageRegistryListener {

    /**
     * Returns true if the listener should be notified of the events of a given type.
     * 
     * @param eventType event type
     * @return {@code true} if the listener handles the events of the given type, {@code false} otherwise
     */
    boolean handlesEvent(EventType eventType);

    /**
     * Reacts on the given event.
     * 
     * @param event event.
     * @throws EventListenerException in case of problems with notification
     */
	void notify(Event event) throws EventListenerException;

}
