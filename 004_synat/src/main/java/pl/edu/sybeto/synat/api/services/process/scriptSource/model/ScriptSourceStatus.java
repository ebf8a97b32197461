package pl.edu.sybeto.synat.api.services.process.scriptSource.model;

/**
 * Status of a script version: the active one is in use, inactive ones are history.
 */
public enum ScriptSourceStatus {
	/**
	 * fetchScriptSource returns the version marked ACTIVE.
	 */
	ACTIVE, INACTIVE
}
