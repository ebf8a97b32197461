/*
 * Stored record: identifier, deletion flag, timestamp, tags and parts keyed by path. The fields
 * are final, but the collections and the Date stay mutable and are shared with whoever passed them
 * in.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Record of a {@link pl.edu.sybeto.synat.api.services.store.Store}: identifier, deletion flag,
 * timestamp, tags and parts by path.
 */
public class YRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private final YRecordId identifier;

	private final boolean deleted;

	private final Date timestamp;

	private final Set<String> tags;

	private final Map<String, YRecordPart> parts;

	public YRecord(YRecordId identifier, boolean deleted, Date timestamp, Set<String> tags, Map<String, YRecordPart> parts) {
		this.identifier = identifier;
		this.deleted = deleted;
		this.timestamp = timestamp;
		// A null tags set or parts map becomes an empty mutable one, so these getters never return
		// null. Non-null arguments are stored as given, not copied, so the caller's later changes
		// show up here.
		this.tags = tags == null ? new HashSet<String>() : tags;
		this.parts = parts == null ? new HashMap<String, YRecordPart>() : parts;
	}

	public YRecordId getIdentifier() {
		return identifier;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public Set<String> getTags() {
		return tags;
	}

	public Map<String, YRecordPart> getParts() {
		return parts;
	}
}
