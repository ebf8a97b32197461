/*
 * Event about a change to a collection or one of its contents. It carries the ids, the content
 * type, a deletion flag and a list of tags. The first tag is what getTag reports; the ids, type
 * and flag are the filterable values.
 */
package pl.edu.sybeto.synat.api.services.collections.events;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.events.Event;

/**
 * Reported after a collection or its content was changed; the tags select the handling flows.
 */
public class CollectionEvent implements Event, java.io.Serializable {

	private final Date timestamp;

	private final String sourceService;

	private final String collectionId;

	private final String contentId;

	private final String contentType;

	private final boolean wasDeleted;

	/**
	 * Order matters here: only the element at index 0 becomes the event tag.
	 */
	private final String[] tags;

	public CollectionEvent(Date timestamp, String sourceService, String collectionId, String contentId, String contentType, boolean wasDeleted, String... tags) {
		this.timestamp = timestamp;
		this.sourceService = sourceService;
		this.collectionId = collectionId;
		this.contentId = contentId;
		this.contentType = contentType;
		this.wasDeleted = wasDeleted;
		// A null tag array becomes empty, so getTag and getTags never see null. A non-null array
		// is kept as passed, not copied.
		this.tags = tags == null ? new String[0] : tags;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	@Override
	public String getSourceService() {
		return sourceService;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public String getContentId() {
		return contentId;
	}

	public String getContentType() {
		return contentType;
	}

	public boolean isWasDeleted() {
		return wasDeleted;
	}

	public String[] getTags() {
		return tags;
	}

	/**
	 * @return the first of the event tags, or null when there are none
	 */
	@Override
	public String getTag() {
		return tags.length == 0 ? null : tags[0];
	}

	@Override
	public Map<String, Object> getFilterableValues() {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("collectionId", collectionId);
		values.put("contentId", contentId);
		values.put("contentType", contentType);
		// The flag goes in as a Boolean, e.g. true, not as text, unlike the string values beside
		// it.
		values.put("wasDeleted", wasDeleted);
		return values;
	}
}
