package pl.edu.sybeto.synat.logic.services.stateholder.impl.dao;

import java.util.Map;

/**
 * Stored states of the import triggers: a map of values per trigger id.
 */
public interface ImportTriggerStateHolderDao {

    /** The state of the trigger; empty when none is stored. */
    Map<String, String> getState(String triggerId);

    /** Replaces the state of the trigger. */
    void saveState(String triggerId, Map<String, String> state);

    /**
     * Removes every stored value of the trigger; does nothing when there are none.
     */
    void deleteState(String triggerId);
}
