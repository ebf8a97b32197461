package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;
import java.util.Map;

/**
 * Statistics of a process run.
 */
public interface ProcessStats extends Serializable {

	String getProcessId();

	String getFlowId();

	StatusType getStatus();

	/**
	 * @return start time in epoch milliseconds
	 */
	long getStartTime();

	/**
	 * @return end time in epoch milliseconds, or null while the process runs
	 */
	Long getEndTime();

	/**
	 * Boxed, while the start time is a primitive and always present.
	 */
	Integer getProcessedElements();

	/**
	 * @return expected number of elements, or null when unknown
	 */
	Integer getExpectedNumOfElements();

	/**
	 * Tells whether getExpectedNumOfElements can be used to compute progress.
	 */
	boolean isExpectedNumOfElementsKnown();

	/**
	 * @return progress in percent, or null when the expected number of elements is unknown
	 */
	Integer getPercentageProgress();

	int getErrorsCount();

	String[] getExceptions();

	Map<String, String> getParameters();
}
