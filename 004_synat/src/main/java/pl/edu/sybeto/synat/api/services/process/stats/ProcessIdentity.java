/*
 * Serializable pair naming a process run and the flow it executes. The no-argument constructor
 * leaves both ids null until the setters run, while the two-argument one sets both at once.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;

/**
 * Identity of a process run: its id and the flow it runs.
 */
public class ProcessIdentity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String flowId;

	public ProcessIdentity() {
	}

	public ProcessIdentity(String processId, String flowId) {
		this.processId = processId;
		this.flowId = flowId;
	}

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
}
