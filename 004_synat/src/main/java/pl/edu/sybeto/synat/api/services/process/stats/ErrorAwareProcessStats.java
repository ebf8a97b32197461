/*
 * Extends the basic run snapshot with an error count and the errors keyed by message id; both are
 * stored as given.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.util.Map;
import java.util.Set;

/**
 * Basic process statistics with the errors met, grouped by message id.
 */
public class ErrorAwareProcessStats extends BasicProcessStats {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed in separately, so nothing ties it to the number of entries in the map.
	 */
	private final int errorsCount;

	private final Map<String, Set<ErrorEntry>> errors;

	public ErrorAwareProcessStats(String processId, Integer percentageProgress, long processedCount, StatusType status,
			Long startTime, Long endTime, int errorsCount, Map<String, Set<ErrorEntry>> errors) {
		super(processId, percentageProgress, processedCount, status, startTime, endTime);
		this.errorsCount = errorsCount;
		this.errors = errors;
	}

	public int getErrorsCount() {
		return errorsCount;
	}

	public Map<String, Set<ErrorEntry>> getErrors() {
		return errors;
	}
}
