/*
 * Reports that a process was interrupted; it keeps the process id and context in
 * GenericProcessEvent and always reports PROCESS_INTERRUPTED to handlesEvent filters.
 */
package pl.edu.sybeto.synat.services.process.registry.listener;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * An event fired when a process is interrupted.
 * 
 */
public class ProcessInterruptedEvent extends GenericProcessEvent implements Event {

    public ProcessInterruptedEvent(String processId, ProcessContext context) {
        super(processId, context);
    }
    
    @Override
    public EventType getType() {
        return EventType.PROCESS_INTERRUPTED;
    }

}
