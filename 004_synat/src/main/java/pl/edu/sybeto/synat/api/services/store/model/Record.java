/*
 * Holds one stored record. The constructors copy the parts and attributes maps into new HashMaps
 * and replace null tags, parts or attributes with empty collections, so those getters never return
 * null. The five-argument constructor delegates with no attributes.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Record of the store: identifier, deletion flag, timestamp, tags and parts by path.
 */
public class Record implements Serializable {

	private static final long serialVersionUID = 1L;

	private final RecordId identifier;

	private final boolean deleted;

	private final Date timestamp;

	private final Set<String> tags;

	private final Map<String, AbstractRecordPart> parts;

	private final Map<String, Serializable> attributes;

	public Record(RecordId identifier, boolean deleted, Date timestamp, Set<String> tags,
			Map<String, ? extends AbstractRecordPart> parts) {
		this(identifier, deleted, timestamp, tags, parts, null);
	}

	public Record(RecordId identifier, boolean deleted, Date timestamp, Set<String> tags,
			Map<String, ? extends AbstractRecordPart> parts, Map<String, ? extends Serializable> attributes) {
		this.identifier = identifier;
		this.deleted = deleted;
		this.timestamp = timestamp;
		// Tags are kept by reference, unlike parts and attributes, so later changes to the
		// caller's set show through this record.
		this.tags = tags == null ? new HashSet<String>() : tags;
		// Copying into a HashMap drops any ordering of the given map, so getParts yields parts in
		// hash order. Parts are found by the key the caller used, which getPart looks up as the
		// path.
		this.parts = parts == null ? new HashMap<String, AbstractRecordPart>() : new HashMap<String, AbstractRecordPart>(parts);
		this.attributes = attributes == null ? new HashMap<String, Serializable>() : new HashMap<String, Serializable>(attributes);
	}

	public RecordId getIdentifier() {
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

	public Map<String, AbstractRecordPart> getParts() {
		return parts;
	}

	/**
	 * @return the part of the given path, or null
	 */
	public AbstractRecordPart getPart(String path) {
		// Returns null both for an unknown path and when the record was fetched without that part.
		return parts.get(path);
	}

	public Map<String, Serializable> getAttributes() {
		return attributes;
	}

	@Override
	public String toString() {
		// Lists only the part paths, not the parts themselves.
		return getClass().getSimpleName() + " [identifier=" + identifier + ", deleted=" + deleted + ", timestamp="
				+ timestamp + ", tags=" + tags + ", parts=" + parts.keySet() + "]";
	}
}
