package pl.edu.sybeto.synat.common.web;

import java.io.InputStream;
import java.util.Date;

/**
 * Content sent in an HTTP response: its stream and, when known, its length, modification time, file name and media type.
 */
public class HttpContent {

	/**
	 * This class never reads or closes the stream.
	 */
	private final InputStream stream;

	/**
	 * Boxed so that null can mark an unknown length.
	 */
	private final Long length;

	private final Date timestamp;

	private final String contentName;

	private final String contentType;

	public HttpContent(InputStream stream, Long length, Date timestamp, String contentName, String contentType) {
		this.stream = stream;
		this.length = length;
		this.timestamp = timestamp;
		this.contentName = contentName;
		this.contentType = contentType;
	}

	public InputStream getStream() {
		return stream;
	}

	public Long getLength() {
		return length;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getContentName() {
		return contentName;
	}

	public String getContentType() {
		return contentType;
	}
}
