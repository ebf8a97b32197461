/*
 * Serializable page of process results together with a total count. Nothing ties the total to the
 * list size.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;
import java.util.List;

/**
 * Page of processes found by a process query.
 */
public class ProcessListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProcessResult> processList;

	/**
	 * Stays 0 until it is set.
	 */
	private long totalCount;

	public List<ProcessResult> getProcessList() {
		return processList;
	}

	public void setProcessList(List<ProcessResult> processList) {
		this.processList = processList;
	}

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
}
