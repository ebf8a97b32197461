package pl.edu.sybeto.synat.services.process.registry.listener;

/**
 * Checked exception declared by MessageRegistryListener.notify. It carries the event being handled
 * and a fatal flag. The dispatchers here catch it as a plain Exception and pass it to the error
 * handler without reading the flag.
 */
public class EventListenerException extends Exception {
    
	private static final long serialVersionUID = -1020369802658134670L;
	private final Event event;
    
    /**
     * Only stored and returned. Deciding what fatal means is left to the code that receives the
     * exception.
     */
    private final boolean isFatal;
    
    /**
     * Constructor that signals that something went wrong during processing given event.
     * @param event event that caused the exception
     * @param isFatal whether the problem is fatal
     */
    public EventListenerException(Event event, boolean isFatal) {
        super();
        
        this.event = event;
        this.isFatal = isFatal;
    }

    /**
     * Constructor that signals that something went wrong  during processing given event.
     * @param event event that caused the exception
     * @param isFatal whether the problem is fatal
     * @param message exception message
     */
    public EventListenerException(Event event, boolean isFatal, String message) {
        super(message);

        this.event = event;
        this.isFatal = isFatal;
    }

    /**
     * Constructor that wraps other exception.
     * @param event event that caused the exception
     * @param isFatal whether the problem is fatal
     * @param throwable exception to wrap
     */
    public EventListenerException(Event event, boolean isFatal, Throwable throwable) {
        super(throwable);

        this.event = event;
        this.isFatal = isFatal;
    }

    /**
     * Constructor that wraps other exception.
     * @param event event that caused the exception
     * @param isFatal whether the problem is fatal
     * @param message exception message
     * @param throwable exception to wrap
     */
    public EventListenerException(Event event, boolean isFatal, String message, Throwable throwable) {
        super(message, throwable);

        this.event = event;
        this.isFatal = isFatal;
    }
    
    /**
     * @return event that caused the exception
     */
    public Event getEvent() {
        return event;
    }

    /**
     * @return whether the problem is fatal
     */
    public boolean isFatal() {
        return isFatal;
    }

}
