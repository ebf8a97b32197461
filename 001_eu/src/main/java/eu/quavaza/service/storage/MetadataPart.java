/*
 * Holds one metadata part: the id of its record, the part id, the text content and a timestamp.
 * There are no setters, so every value is fixed at construction.
 */
package eu.quavaza.service.storage;

import java.io.Serializable;
import java.util.Date;

/**
 * A metadata part of an item record.
 */
public class MetadataPart implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eID;
	private String partId;
	private String content;
	private Date timestamp;

	/**
	 * Stamps the part with the current time.
	 */
	public MetadataPart(String eID, String partId, String content) {
		this(eID, partId, content, new Date());
	}

	public MetadataPart(String eID, String partId, String content, Date timestamp) {
		this.eID = eID;
		this.partId = partId;
		this.content = content;
		this.timestamp = timestamp;
	}

	public String geteID() {
		return eID;
	}

	public String getPartId() {
		return partId;
	}

	public String getContent() {
		return content;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		// Leaves out the content.
		return "MetadataPart [eID=" + eID + ", partId=" + partId + ", timestamp=" + timestamp + "]";
	}
}
