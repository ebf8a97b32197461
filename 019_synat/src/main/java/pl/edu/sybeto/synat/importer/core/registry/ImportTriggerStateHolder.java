package pl.edu.sybeto.synat.importer.core.registry;

import java.util.Map;

/**
 * Keeps the state of a trigger between its calls, by import initiation definition id.
 */
public interface ImportTriggerStateHolder {

    /**
     * @return the stored state, or null when nothing was stored for the id
     */
    Map<String, Object> retrieveTriggerState(String importInitiationDefinitionId);

    /**
     * Replaces any state stored before under the same id.
     */
    void storeTriggerState(String importInitiationDefinitionId, Map<String, Object> state);

}
