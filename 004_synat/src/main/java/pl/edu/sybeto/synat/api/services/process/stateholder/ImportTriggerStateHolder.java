package pl.edu.sybeto.synat.api.services.process.stateholder;

import java.util.Map;

/**
 * Keeps the state of import triggers (e.g. the last harvested position) between runs.
 */
public interface ImportTriggerStateHolder {

	/**
	 * @return state of the trigger; empty when none was stored
	 */
	Map<String, String> retrieveTriggerState(String triggerId);

	/**
	 * Stores the trigger's state so the next run can read it back.
	 */
	void storeTriggerState(String triggerId, Map<String, String> state);
}
