/*
 * Builds a script source query through setters that return the query itself, so the name, version
 * and status filters can be chained; a field left unset stays null.
 */
package pl.edu.sybeto.synat.api.services.process.scriptSource.beans;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.api.services.process.scriptSource.model.ScriptSourceStatus;

/**
 * Query for script versions by name, version and status; unset fields match every script.
 */
public class ScriptSourceQuery extends Query<ScriptSourceQuery> {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * Boxed Integer, so it can stay null when no version is set, unlike the int version of
	 * ScriptSource.
	 */
	private Integer version;

	private ScriptSourceStatus status;

	public String getName() {
		return name;
	}

	public ScriptSourceQuery setName(String name) {
		this.name = name;
		return this;
	}

	public Integer getVersion() {
		return version;
	}

	public ScriptSourceQuery setVersion(Integer version) {
		this.version = version;
		return this;
	}

	public ScriptSourceStatus getStatus() {
		return status;
	}

	public ScriptSourceQuery setStatus(ScriptSourceStatus status) {
		this.status = status;
		return this;
	}
}
