/*
 * Serializable query object carrying only the id of the process whose element logs are wanted. The
 * empty constructor leaves the id null until setProcessId is called.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;

/**
 * Query for the element logs of one process.
 */
public class RegistryLogByProcessQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	public RegistryLogByProcessQuery() {
	}

	public RegistryLogByProcessQuery(String processId) {
		this.processId = processId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}
}
