package pl.edu.sybeto.synat.api.services.process.stats;

/**
 * Status of a process run.
 */
public enum StatusType {
	STARTING, RUNNING, FINISHED, FAILED, INTERRUPTED;

	/**
	 * @return true when the process no longer runs
	 */
	public boolean isEnded() {
		// STARTING and RUNNING are the only statuses that are not ended.
		return this == FINISHED || this == FAILED || this == INTERRUPTED;
	}
}
