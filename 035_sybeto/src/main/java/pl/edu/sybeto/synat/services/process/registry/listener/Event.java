package pl.edu.sybeto.synat.services.process.registry.listener;

/**
 * Common interface for all events dispatched during message processing.
 * 
 */
public interface Event {

    /**
     * Returns the id of the process that the event was generated for.
     * @return process id
     */
    String getProcessId();
    
    /**
     * Returns the type of the event.
     * @return event type
     */
    EventType getType();
}
