package pl.edu.sybeto.synat.services.process.registry.listener;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * An event fired when a process is started.
 * 
 */
public class ProcessStartedEvent extends GenericProcessEvent implements Event {

    /**
     * Expected number of messages, stored as given. It is not checked, so zero or negative values
     * pass through.
     */
    private final int size;
    
    public ProcessStartedEvent(String processId, ProcessContext context, int size) {
        super(processId, context);
        this.size = size;
    }

    @Override
    public EventType getType() {
        return EventType.PROCESS_STARTED;
    }

    /**
     * Returns the size of the process in the number of messages that should be processed.
     * 
     * @return number of messages to process
     */
    public int getSize() {
        return size;
    }
	
}
