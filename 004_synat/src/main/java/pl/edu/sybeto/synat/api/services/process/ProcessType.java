package pl.edu.sybeto.synat.api.services.process;

/**
 * How an interrupted process is restarted.
 */
public enum ProcessType {
	/**
	 * Restart modes: resume the interrupted run, or repeat all of it.
	 */
	RESUME, REPEAT_ALL
}
