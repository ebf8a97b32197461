/*
 * Immutable event recording when, and by which service, an annotation was changed or deleted,
 * along with its id, its target and an optional tag. getFilterableValues exposes only the
 * annotation id, target id and deletion flag, under fixed keys; timestamp, source and tag are left
 * out. A new map is built on every call, so a caller may modify it without affecting the event.
 */
package pl.edu.sybeto.synat.api.services.annotations.events;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.events.Event;

/**
 * Reported after an annotation was changed or deleted.
 */
public class AnnotationChangeEvent implements Event, java.io.Serializable {

	/**
	 * The Date is stored and returned as given, so a caller that mutates it also changes the
	 * event.
	 */
	private final Date timestamp;

	private final String sourceService;

	private final String annotationId;

	private final String targetId;

	private final boolean wasDeleted;

	private final String tag;

	public AnnotationChangeEvent(Date timestamp, String sourceService, String annotationId, String targetId, boolean wasDeleted, String tag) {
		this.timestamp = timestamp;
		this.sourceService = sourceService;
		this.annotationId = annotationId;
		this.targetId = targetId;
		this.wasDeleted = wasDeleted;
		this.tag = tag;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	@Override
	public String getSourceService() {
		return sourceService;
	}

	public String getAnnotationId() {
		return annotationId;
	}

	public String getTargetId() {
		return targetId;
	}

	public boolean isWasDeleted() {
		return wasDeleted;
	}

	@Override
	public String getTag() {
		return tag;
	}
	@Override
	public Map<String, Object> getFilterableValues() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("annotationId", annotationId);
		values.put("targetId", targetId);
		values.put("wasDeleted", wasDeleted);
		return values;
	}
}
