package pl.edu.sybeto.synat.services.process.registry.listener;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * An abstract superclass of event classes that notify about process state or lifecycle.
 * 
 */
public abstract class GenericProcessEvent implements Event {

    /**
     * Id of the process that the events relates to.
     */
    private final String processId;
    
    /**
     * Process context of the event
     */
    private final ProcessContext context;
    
    /**
     * Both values are stored as given, without null checks. Subclasses supply getType.
     */
    public GenericProcessEvent(String processId, ProcessContext context) {
        this.processId = processId;
        this.context = context;
    }
    
    /**
     * Returns id of the process
     * @return process id
     */
    @Override
    public String getProcessId() {
        return processId;
    }

    /**
     * Returns context of the process
     * @return context
     */
    public ProcessContext getContext() {
        // Returns the stored reference.
        return context;
    }

}
