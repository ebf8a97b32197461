/*
 * Reports that a process finished, carrying its id and context through GenericProcessEvent and
 * always typed PROCESS_FINISHED so listeners can filter it.
 */
package pl.edu.sybeto.synat.services.process.registry.listener;

import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * An event fired when a process is finished.
 * 
 */
public class ProcessFinishedEvent extends GenericProcessEvent implements Event {

    public ProcessFinishedEvent(String processId, ProcessContext context) {
        super(processId, context);
    }
    
    @Override
    public EventType getType() {
        return EventType.PROCESS_FINISHED;
    }

}
