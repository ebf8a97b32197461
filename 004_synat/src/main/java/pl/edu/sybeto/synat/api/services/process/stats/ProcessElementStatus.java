/*
 * Mutable, serializable record of how one input element fared in a process run. It holds the
 * process, the element that came in and the element that came out, a free-text status, notes and
 * output, a completion flag and an end time. Every field starts null or false and is filled only
 * through setters, and no method checks or links the fields.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;
import java.util.Date;

/**
 * Status of one element processed in a process.
 */
public class ProcessElementStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String elementIdIn;

	private String elementIdOut;

	/**
	 * A plain string rather than StatusType, so any value is accepted unchecked.
	 */
	private String status;

	private String notes;

	private String output;

	private boolean complete;

	private Date endTimestamp;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getElementIdIn() {
		return elementIdIn;
	}

	public void setElementIdIn(String elementIdIn) {
		this.elementIdIn = elementIdIn;
	}

	public String getElementIdOut() {
		return elementIdOut;
	}

	public void setElementIdOut(String elementIdOut) {
		this.elementIdOut = elementIdOut;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public Date getEndTimestamp() {
		return endTimestamp;
	}

	/**
	 * Date is mutable, and the getter and setter hand over the same object, so a caller that
	 * changes it changes this record.
	 */
	public void setEndTimestamp(Date endTimestamp) {
		this.endTimestamp = endTimestamp;
	}
}
