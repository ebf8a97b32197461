/*
 * Immutable event telling that a profile was changed or deleted, carrying its time, source service
 * and tag. Beyond the Event getters, it exposes the profile id and the deleted flag as filterable
 * values, so subscribers can match on them.
 */
package pl.edu.sybeto.synat.api.services.profile.events;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.events.Event;

/**
 * Reported after a user profile was changed or deleted.
 */
public class ProfileEvent implements Event, java.io.Serializable {

	private final Date timestamp;

	private final String sourceService;

	private final String profileId;

	private final boolean wasDeleted;

	private final String tag;

	public ProfileEvent(Date timestamp, String sourceService, String profileId, boolean wasDeleted, String tag) {
		this.timestamp = timestamp;
		this.sourceService = sourceService;
		this.profileId = profileId;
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

	public String getProfileId() {
		return profileId;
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
		// Builds a new map on each call with exactly two keys, profileId and wasDeleted (a boxed
		// Boolean). The timestamp, source and tag are left out.
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("profileId", profileId);
		values.put("wasDeleted", wasDeleted);
		return values;
	}
}
