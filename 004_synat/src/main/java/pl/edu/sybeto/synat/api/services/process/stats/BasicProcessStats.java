/*
 * Holds a snapshot of a process run whose fields are all set once in the constructor; the
 * error-aware subclass extends it. Progress and both times are boxed and may be null, while the
 * processed count is a plain long.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;

/**
 * Basic statistics of a process run: progress, processed count, status and times.
 */
public class BasicProcessStats implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String processId;

	/**
	 * Null when no percentage is given; no range is checked.
	 */
	private final Integer percentageProgress;

	private final long processedCount;

	private final StatusType status;

	private final Long startTime;

	private final Long endTime;

	public BasicProcessStats(String processId, Integer percentageProgress, long processedCount, StatusType status,
			Long startTime, Long endTime) {
		this.processId = processId;
		this.percentageProgress = percentageProgress;
		this.processedCount = processedCount;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getProcessId() {
		return processId;
	}

	public Integer getPercentageProgress() {
		return percentageProgress;
	}

	public long getProcessedCount() {
		return processedCount;
	}

	public StatusType getStatus() {
		return status;
	}

	public Long getStartTime() {
		return startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	/**
	 * Leaves out both times; getSimpleName makes a subclass print its own name.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [processId=" + processId + ", status=" + status + ", processedCount="
				+ processedCount + ", percentageProgress=" + percentageProgress + "]";
	}
}
