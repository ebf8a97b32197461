/*
 * Adds the list of element statuses to SimpleProcessStats; the list is null until set and is kept
 * and returned without copying.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.util.List;

/**
 * Process statistics with the statuses of the processed elements.
 */
public class DetailedProcessStats extends SimpleProcessStats {

	private static final long serialVersionUID = 1L;

	private List<ProcessElementStatus> elementStatuses;

	public List<ProcessElementStatus> getElementStatuses() {
		return elementStatuses;
	}

	public void setElementStatuses(List<ProcessElementStatus> elementStatuses) {
		this.elementStatuses = elementStatuses;
	}
}
