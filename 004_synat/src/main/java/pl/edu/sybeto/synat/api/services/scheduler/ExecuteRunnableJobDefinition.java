/*
 * Job definition naming a runnable bean to run, along with an id, a description and string
 * parameters.
 */
package pl.edu.sybeto.synat.api.services.scheduler;

import java.util.Collections;
import java.util.Map;

/**
 * Job which runs a runnable bean with parameters.
 */
public class ExecuteRunnableJobDefinition implements JobDefinition {

	private final String id;

	private final String runnableBeanName;

	private final String description;

	private final Map<String, String> params;

	public ExecuteRunnableJobDefinition(String id, String runnableBeanName, String description, Map<String, String> params) {
		this.id = id;
		this.runnableBeanName = runnableBeanName;
		this.description = description;
		this.params = params;
	}

	public String getId() {
		return id;
	}

	public String getRunnableBeanName() {
		return runnableBeanName;
	}

	public Map<String, String> getParams() {
		// Wraps the map as read-only on each call, but the wrapper reflects later changes to the
		// map given to the constructor. A null map throws NullPointerException here.
		return Collections.unmodifiableMap(params);
	}

	@Override
	public String getDescription() {
		return description;
	}
}
