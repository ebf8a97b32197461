/*
 * Mutable ProcessStats implementation that stores each value directly and derives only two
 * answers: whether the expected element count is known, and the progress percentage computed from
 * the processed and expected counts. It is filled either through the five-argument constructor
 * plus setters, or through the empty constructor and setters alone.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.util.Map;

/**
 * Process statistics held as plain values.
 */
public class SimpleProcessStats implements ProcessStats {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String flowId;

	private StatusType status;

	private long startTime;

	private Long endTime;

	private int processedElements;

	private Integer expectedNumOfElements;

	private int errorsCount;

	private String[] exceptions;

	private Map<String, String> parameters;

	public SimpleProcessStats() {
	}

	/**
	 * Leaves flowId, expectedNumOfElements, exceptions and parameters null and errorsCount 0, so
	 * set them afterwards if needed.
	 */
	public SimpleProcessStats(String processId, StatusType status, long startTime, Long endTime, int processedElements) {
		this.processId = processId;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
		this.processedElements = processedElements;
	}

	@Override
	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	@Override
	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	@Override
	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	@Override
	public Integer getProcessedElements() {
		// The int field is boxed on return, so this never gives null even though the interface
		// type allows it.
		return processedElements;
	}

	public void setProcessedElements(int processedElements) {
		this.processedElements = processedElements;
	}

	@Override
	public Integer getExpectedNumOfElements() {
		return expectedNumOfElements;
	}

	public void setExpectedNumOfElements(Integer expectedNumOfElements) {
		this.expectedNumOfElements = expectedNumOfElements;
	}

	@Override
	public boolean isExpectedNumOfElementsKnown() {
		// A zero or negative expected count still counts as known here, while
		// getPercentageProgress returns null for it.
		return expectedNumOfElements != null;
	}

	@Override
	public Integer getPercentageProgress() {
		// Guards against a null (unknown) count, which would otherwise fail on unboxing with a
		// NullPointerException, and against a non-positive count, which could divide by zero.
		if (expectedNumOfElements == null || expectedNumOfElements <= 0) {
			return null;
		}
		// Multiplies as long before dividing, so large counts do not overflow int. The result
		// truncates: 7 of 9 elements gives 700 / 9 = 77. More processed than expected gives a
		// value over 100.
		return (int) (100L * processedElements / expectedNumOfElements);
	}

	@Override
	public int getErrorsCount() {
		return errorsCount;
	}

	public void setErrorsCount(int errorsCount) {
		this.errorsCount = errorsCount;
	}

	@Override
	public String[] getExceptions() {
		return exceptions;
	}

	public void setExceptions(String[] exceptions) {
		this.exceptions = exceptions;
	}

	@Override
	public Map<String, String> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public String toString() {
		// Leaves out the times, the expected count, the exceptions and the parameters.
		return "SimpleProcessStats [processId=" + processId + ", flowId=" + flowId + ", status=" + status
				+ ", processedElements=" + processedElements + ", errorsCount=" + errorsCount + "]";
	}
}
