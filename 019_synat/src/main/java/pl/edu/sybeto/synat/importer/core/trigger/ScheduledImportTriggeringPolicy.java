package pl.edu.sybeto.synat.importer.core.trigger;

import java.util.Properties;

import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/**
 * Import triggering policy called on schedule.
 *
 */
public interface ScheduledImportTriggeringPolicy extends ImportTriggeringPolicy {

   /**
    *
    * @param triggerParams trigger parameters
    * @param definitionId import definition id
    * @param stateHolder holder of the trigger state kept between calls
    * @return import request
    */
   ImportRequest callTrigger(Properties triggerParams, String definitionId, ImportTriggerStateHolder stateHolder);
    
}
