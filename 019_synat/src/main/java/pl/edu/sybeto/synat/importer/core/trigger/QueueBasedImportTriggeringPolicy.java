package pl.edu.sybeto.synat.importer.core.trigger;

import java.util.Properties;

import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/**
 * T is the type of a queued query.
 */
public interface QueueBasedImportTriggeringPolicy<T> extends ImportTriggeringPolicy {

    /**
    * Calls the trigger for a queued query.
    *
    * @param callTriggerQuery query passed to the trigger
    * @param triggerParams trigger parameters
    * @param stateHolder holder of the trigger state
    * @return import request
    */
   ImportRequest callTrigger(T callTriggerQuery, Properties triggerParams, ImportTriggerStateHolder stateHolder);
    
}
