package pl.edu.sybeto.synat.api.services.store.model;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

/**
 * Part of a record: its path (unique within the record), timestamp and tags.
 */
public abstract class AbstractRecordPart implements Serializable {

	private static final long serialVersionUID = 1L;

	private final RecordId ownerId;

	private final String path;

	private final Date timestamp;

	private final String checksum;

	private final Set<String> tags;

	/**
	 * @param ownerId identifier of the owner record
	 * @param path path of the part relative to the owner record
	 * @param timestamp date and time of the last change
	 * @param checksum data checksum
	 * @param tags tags of the part
	 */
	protected AbstractRecordPart(RecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags) {
		this.ownerId = ownerId;
		this.path = path;
		this.timestamp = timestamp;
		this.checksum = checksum;
		this.tags = tags;
	}

	/**
	 * For parts not yet stored: owner and checksum are both left null.
	 */
	protected AbstractRecordPart(String path, Date timestamp, Set<String> tags) {
		this(null, path, timestamp, null, tags);
	}

	public RecordId getOwnerId() {
		return ownerId;
	}

	public String getPath() {
		return path;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getChecksum() {
		return checksum;
	}

	/**
	 * Returns the set passed in, not a copy, and it may be null.
	 */
	public Set<String> getTags() {
		return tags;
	}

	/**
	 * @return length of the part content
	 */
	public abstract long getLength();

	/**
	 * Owner and checksum are left out of this text.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [path=" + path + ", timestamp=" + timestamp + ", tags=" + tags + "]";
	}
}
