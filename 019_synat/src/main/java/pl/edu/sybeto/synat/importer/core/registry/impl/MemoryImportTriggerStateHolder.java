/*
 * Keeps each trigger's state in a concurrent in-memory map keyed by import initiation definition
 * id, so states last only as long as this holder.
 */
package pl.edu.sybeto.synat.importer.core.registry.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;

/**
 * Keeps the states of the triggers in memory, by import initiation definition id.
 */
public class MemoryImportTriggerStateHolder implements ImportTriggerStateHolder {

    /**
     * ConcurrentHashMap takes no null keys or values, so a null id or state makes get or put throw
     * NullPointerException.
     */
    private final Map<String, Map<String, Object>> states = new ConcurrentHashMap<String, Map<String, Object>>();

    @Override
    public Map<String, Object> retrieveTriggerState(String importInitiationDefinitionId) {
        return states.get(importInitiationDefinitionId);
    }

    @Override
    public void storeTriggerState(String importInitiationDefinitionId, Map<String, Object> state) {
        // Replaces any earlier state for the id. The given map itself is kept, not a copy.
        states.put(importInitiationDefinitionId, state);
    }
}
