/*
 * A serializable holder of a console job's id, name, description and input of type I. Each setter
 * returns this, so a job can be built in one chained expression such as new
 * JobData<String>().setJobId("1").setName("n"). ConsoleJobRegistry finds jobs by the id set here.
 */
package pl.edu.sybeto.synat.console.scripting.model;

import java.io.Serializable;

/**
 * A console job: its id, name, description and input.
 */
public class JobData<I> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jobId;
	private String name;
	private String description;
	private I input;

	public String getJobId() {
		return jobId;
	}

	public JobData<I> setJobId(String jobId) {
		this.jobId = jobId;
		return this;
	}

	public String getName() {
		return name;
	}

	public JobData<I> setName(String name) {
		this.name = name;
		return this;
	}

	public String getDescription() {
		return description;
	}

	public JobData<I> setDescription(String description) {
		this.description = description;
		return this;
	}

	public I getInput() {
		return input;
	}

	public JobData<I> setInput(I input) {
		this.input = input;
		return this;
	}
}
