package pl.edu.sybeto.synat.events;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The common part of events: the sending service, the time and the tag. The sending service and
 * the tag (those that are set) are the values message filters may test.
 */
public abstract class BaseEvent implements Event, Serializable {

	private static final long serialVersionUID = 1L;

	protected String sourceService;

	/**
	 * Epoch milliseconds at creation of the event, unless setTimestamp overrides it.
	 */
	protected long timestamp = System.currentTimeMillis();

	protected String tag;

	@Override
	public String getSourceService() {
		return sourceService;
	}

	public void setSourceService(String sourceService) {
		this.sourceService = sourceService;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public Map<String, Object> getFilterableValues() {
		// A new map on each call; null fields are left out, so filters see only keys that have
		// values, and never the timestamp.
		Map<String, Object> values = new HashMap<String, Object>();
		if (sourceService != null) {
			values.put("sourceService", sourceService);
		}
		if (tag != null) {
			values.put("tag", tag);
		}
		return values;
	}
}
