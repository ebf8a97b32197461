/*
 * Immutable event about a discussion group or discussion, carrying a timestamp, the reporting
 * service, both ids, a deleted flag and a tag. It exposes the source service and the tag through
 * Event methods. The two ids and the deleted flag are exposed through a map of values to filter
 * on.
 */
package pl.edu.sybeto.synat.api.services.discussions.events;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.events.Event;

/**
 * Reported after a discussion group or discussion was changed.
 */
public class DiscussionEvent implements Event, java.io.Serializable {

	private final Date timestamp;

	private final String sourceService;

	private final String groupId;

	private final String discussionId;

	private final boolean wasDeleted;

	private final String tag;

	public DiscussionEvent(Date timestamp, String sourceService, String groupId, String discussionId, boolean wasDeleted, String tag) {
		this.timestamp = timestamp;
		this.sourceService = sourceService;
		this.groupId = groupId;
		this.discussionId = discussionId;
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

	public String getGroupId() {
		return groupId;
	}

	public String getDiscussionId() {
		return discussionId;
	}

	public boolean isWasDeleted() {
		return wasDeleted;
	}

	@Override
	public String getTag() {
		return tag;
	}
	/**
	 * Builds a new HashMap on each call, so callers may change it freely; the flag is boxed as a
	 * Boolean, and null ids are stored as null values.
	 */
	@Override
	public Map<String, Object> getFilterableValues() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("groupId", groupId);
		values.put("discussionId", discussionId);
		values.put("wasDeleted", wasDeleted);
		return values;
	}
}
