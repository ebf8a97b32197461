/*
 * A mutable record of a job's start and end time, its TaskState and its output of type O, with
 * setters returning this for chaining. Nothing here ties the fields together: callers set each
 * one, and any field left unset stays null.
 */
package pl.edu.sybeto.synat.console.scripting.model;

import java.util.Date;

/**
 * State and output of a console job.
 */
public class JobResults<O> {

	private Date startTimestamp;
	private Date endTimestamp;
	private TaskState state;
	private O output;

	public Date getStartTimestamp() {
		return startTimestamp;
	}

	public JobResults<O> setStartTimestamp(Date startTimestamp) {
		this.startTimestamp = startTimestamp;
		return this;
	}

	public Date getEndTimestamp() {
		return endTimestamp;
	}

	public JobResults<O> setEndTimestamp(Date endTimestamp) {
		this.endTimestamp = endTimestamp;
		return this;
	}

	public TaskState getState() {
		return state;
	}

	public JobResults<O> setState(TaskState state) {
		this.state = state;
		return this;
	}

	public O getOutput() {
		return output;
	}

	public JobResults<O> setOutput(O output) {
		this.output = output;
		return this;
	}
}
