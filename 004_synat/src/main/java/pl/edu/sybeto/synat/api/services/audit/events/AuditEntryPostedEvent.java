/*
 * Event telling listeners that an audit entry was stored. It carries the entry, its time and its
 * source service. It exposes the entry's event type as its tag, and the entry's level, service and
 * event type as filterable values.
 */
package pl.edu.sybeto.synat.api.services.audit.events;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;
import pl.edu.sybeto.synat.events.Event;

/**
 * Reported after an audit entry was stored.
 */
public class AuditEntryPostedEvent implements Event {

	private final Date timestamp;

	private final String sourceService;

	private final AuditEntry auditEntry;

	public AuditEntryPostedEvent(Date timestamp, String sourceService, AuditEntry auditEntry) {
		this.timestamp = timestamp;
		this.sourceService = sourceService;
		this.auditEntry = auditEntry;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public AuditEntry getAuditEntry() {
		return auditEntry;
	}

	@Override
	public String getSourceService() {
		return sourceService;
	}

	@Override
	public String getTag() {
		// Reads straight from the entry, so an event built with a null entry fails here.
		return auditEntry.getEventType();
	}

	@Override
	public Map<String, Object> getFilterableValues() {
		Map<String, Object> values = new HashMap<String, Object>();
		// The level goes in by enum name, e.g. "INFO", so filters compare plain strings. A missing
		// level stays null instead of throwing.
		values.put("level", auditEntry.getLevel() == null ? null : auditEntry.getLevel().name());
		values.put("serviceId", auditEntry.getServiceId());
		values.put("eventType", auditEntry.getEventType());
		return values;
	}
}
