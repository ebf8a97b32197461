/*
 * Holds one log entry for a processed element as a mutable bean. The process and element ids place
 * the entry, severity and category classify it, and notes and stack trace carry the detail as
 * plain strings.
 */
package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;
import java.util.Date;

/**
 * Log entry of a processed element.
 */
public class ProcessElementLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processId;

	private String elementId;

	/**
	 * Stored and returned as the same Date object.
	 */
	private Date createTime;

	private String category;

	private LogSeverity severity;

	private String notes;

	/**
	 * The stack trace is text, not a Throwable, so the caller must turn an exception into this
	 * string.
	 */
	private String stacktrace;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public LogSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(LogSeverity severity) {
		this.severity = severity;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getStacktrace() {
		return stacktrace;
	}

	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}
}
