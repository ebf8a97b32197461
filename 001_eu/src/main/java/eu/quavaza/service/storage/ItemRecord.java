/*
 * Holds one stored record in memory: identity (id, version, status, timestamp), classification
 * (publication type, collections, sources, tags) and the lists of metadata parts and content part
 * descriptions. The getters hand out the live lists and arrays, so callers add tags or parts
 * through them. clone gives a copy whose lists can then change on their own.
 */
package eu.quavaza.service.storage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A record of the Quavaza storage: identity, status, classification and its metadata and content
 * parts.
 */
public class ItemRecord implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public enum RecordStatus {
		READY, REMOVED
	}

	private String id;
	private int version;
	private RecordStatus status;
	private Date timestamp;
	private String publicationType;
	private String[] collections;
	private String[] sources;
	private List<String> tags = new ArrayList<String>();
	private List<MetadataPart> metadataParts = new ArrayList<MetadataPart>();
	private List<ContentPartInfo> contentInfo = new ArrayList<ContentPartInfo>();

	/**
	 * Starts a new record at version 0 with status READY.
	 */
	public ItemRecord(String id) {
		this(id, 0, RecordStatus.READY);
	}

	public ItemRecord(String id, int version, RecordStatus status) {
		this.id = id;
		this.version = version;
		this.status = status;
		// The timestamp is the moment of construction until setTimestamp replaces it.
		this.timestamp = new Date();
	}

	public String getId() {
		return id;
	}

	public int getVersion() {
		return version;
	}

	public RecordStatus getStatus() {
		return status;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getPublicationType() {
		return publicationType;
	}

	public void setPublicationType(String publicationType) {
		this.publicationType = publicationType;
	}

	public String[] getCollections() {
		return collections;
	}

	public void setCollections(String[] collections) {
		this.collections = collections;
	}

	public String[] getSources() {
		return sources;
	}

	public void setSources(String[] sources) {
		this.sources = sources;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<MetadataPart> getMetadataParts() {
		return metadataParts;
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach this record.
	 */
	public void setMetadata(List<MetadataPart> metadataParts) {
		this.metadataParts = new ArrayList<MetadataPart>(metadataParts);
	}

	/**
	 * Scans in list order and returns the first part whose id equals partId, or null when none
	 * matches.
	 */
	public MetadataPart getMetadataPart(String partId) {
		for (MetadataPart part : metadataParts) {
			if (part.getPartId().equals(partId)) {
				return part;
			}
		}
		return null;
	}

	public List<ContentPartInfo> getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(List<ContentPartInfo> contentInfo) {
		// Keeps the given list itself rather than a copy; it may be null, and clone keeps a null
		// value as null.
		this.contentInfo = contentInfo;
	}

	@Override
	public ItemRecord clone() {
		try {
			// The shallow clone shares the timestamp Date and the collections and sources arrays
			// with the original; only the three lists get new copies below.
			ItemRecord copy = (ItemRecord) super.clone();
			copy.tags = new ArrayList<String>(tags);
			copy.metadataParts = new ArrayList<MetadataPart>(metadataParts);
			copy.contentInfo = contentInfo == null ? null : new ArrayList<ContentPartInfo>(contentInfo);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		// Leaves out the timestamp, classification and parts.
		return "ItemRecord [id=" + id + ", version=" + version + ", status=" + status + ", tags=" + tags + "]";
	}
}
