/*
 * Serializable summary of one process found by a query: its id, its flow id and its StatusType.
 * Fields start null and are set only by setters, and StatusType.isEnded tells whether the run is
 * over.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;

/**
 * Process found by a process query.
 */
public class ProcessResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String flowId;

	private StatusType status;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public StatusType getStatus() {
		return status;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}
}
