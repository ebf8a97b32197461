package pl.edu.sybeto.synat.api.services.audit.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Conditions on audited events: time range, service, level and argument values by position (from
 * 1); unset conditions match every event.
 */
public class AuditQueryConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date since;

	private Date to;

	private String serviceId;

	private AuditEntry.Level lowestLevel;

	/**
	 * Keys are argument positions. The map is created once and the getter hands it out live, so
	 * changes made through the getter change these conditions.
	 */
	private final Map<Integer, String> argumentConditions = new HashMap<Integer, String>();

	public Date getSince() {
		return since;
	}

	public void setSince(Date since) {
		this.since = since;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public AuditEntry.Level getLowestLevel() {
		return lowestLevel;
	}

	public void setLowestLevel(AuditEntry.Level lowestLevel) {
		this.lowestLevel = lowestLevel;
	}

	public Map<Integer, String> getArgumentConditions() {
		return argumentConditions;
	}

	/**
	 * Adds a condition on the argument at the given position (from 1).
	 */
	public void addArgumentCondition(int position, String value) {
		// The position is stored as given, without a check. A second condition on the same
		// position replaces the first.
		argumentConditions.put(position, value);
	}
}
