/*
 * Holds one content file of an element as read from the store: an open InputStream, its length,
 * timestamp, file name and content type. Nothing here reads or closes the stream; that is left to
 * whoever takes it.
 */
package pl.edu.sybeto.synat.logic.services.repository.model;

import java.io.InputStream;
import java.util.Date;

/** A content file of an element as read from the store: its bytes and what describes them. */
public class ElementContent {
	/**
	 * Shared by reference, so it can be read only once, by a single holder.
	 */
	private InputStream stream;
	/**
	 * A long, so lengths beyond 2 GB fit; it is 0 when never set.
	 */
	private long length;
	private Date timestamp;
	private String contentName;
	private String contentType;

	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
