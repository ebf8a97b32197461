/*
 * Event describing one record change: when it happened, whether it was a deletion, which service
 * reported it and which record it concerns. The tag array is never null, so getTag,
 * getFilterableValues and toString can index and wrap it directly. Its fields are set only in the
 * constructor.
 */
package pl.edu.sybeto.synat.api.services.store.events;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.events.Event;

/**
 * Reported by a store after a record was changed or deleted. The event tags given with the change
 * select its handlers; the first one is the tag of the event.
 */
public class RecordEditedEvent implements Event, java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final Date timestamp;

	private final boolean wasDeleted;

	private final String sourceService;

	private final RecordId recordId;

	private final String[] eventTags;

	public RecordEditedEvent(Date timestamp, boolean wasDeleted, String sourceService, RecordId recordId, String... eventTags) {
		this.timestamp = timestamp;
		this.wasDeleted = wasDeleted;
		this.sourceService = sourceService;
		this.recordId = recordId;
		// A null varargs array becomes an empty one. For example, passing (String[]) null makes
		// getTag return null instead of throwing.
		this.eventTags = eventTags == null ? new String[0] : eventTags;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public boolean isWasDeleted() {
		return wasDeleted;
	}

	public RecordId getRecordId() {
		return recordId;
	}

	/**
	 * Returns the internal array itself, so writing into it changes the event.
	 */
	public String[] getEventTags() {
		return eventTags;
	}

	@Override
	public String getSourceService() {
		return sourceService;
	}

	@Override
	public String getTag() {
		return eventTags.length == 0 ? null : eventTags[0];
	}

	@Override
	public Map<String, Object> getFilterableValues() {
		Map<String, Object> values = new HashMap<String, Object>();
		// Only the uid is exposed for filtering, so a filter on recordId matches any version of
		// the record.
		values.put("recordId", recordId.getUid());
		values.put("wasDeleted", wasDeleted);
		values.put("eventTags", Arrays.asList(eventTags));
		return values;
	}

	@Override
	public String toString() {
		return "RecordEditedEvent [recordId=" + recordId + ", wasDeleted=" + wasDeleted + ", sourceService="
				+ sourceService + ", eventTags=" + Arrays.toString(eventTags) + "]";
	}
}
