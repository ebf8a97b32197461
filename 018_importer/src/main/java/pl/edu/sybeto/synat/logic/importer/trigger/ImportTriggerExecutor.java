package pl.edu.sybeto.synat.logic.importer.trigger;

import java.util.Properties;

/**
 * Runs the registered triggers of import initiation definitions.
 *
 * @param <T> the state of a registered trigger
 */
public interface ImportTriggerExecutor<T> {

    /**
     * Registers the trigger of an import initiation definition, so it starts imports of the given
     * import definition.
     */
    void registerTrigger(String importInitiationId, String importDefinitionId, Properties triggerConfiguration);

    void unregisterTrigger(String importInitiationId);

    /**
     * @return the state of the registered trigger, or null when it is not registered
     */
    T fetchTriggerById(String importInitiationId);

}
