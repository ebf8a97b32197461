package pl.edu.sybeto.synat.api.services.store.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.services.remoting.http.transfer.ByteArrayInputStreamHandlerTransferObject;

/**
 * Part of a {@link YRecord}; its content is read through a stream handler. Streams must be closed
 * by the caller.
 */
public class YRecordPart implements Serializable {

	private static final long serialVersionUID = 1L;

	private final YRecordId ownerId;

	private final String path;

	private final Date timestamp;

	private final String checksum;

	private final Set<String> tags;

	private final InputStreamHandler streamHandler;

	private final long length;

	public YRecordPart(YRecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags,
			InputStreamHandler streamHandler, long length) {
		this.ownerId = ownerId;
		this.path = path;
		this.timestamp = timestamp;
		this.checksum = checksum;
		// Tags are stored as given, without a copy.
		this.tags = tags;
		this.streamHandler = streamHandler;
		this.length = length;
	}

	/**
	 * Part whose content is the given stream, read here, so the part (a serializable one) carries its
	 * bytes, also in a remote call.
	 */
	public YRecordPart(YRecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags,
			final InputStream content, long length) {
		// The whole stream is read into memory here; length is taken as passed, not from the
		// number of bytes read.
		this(ownerId, path, timestamp, checksum, tags, new ByteArrayInputStreamHandlerTransferObject(readAll(content)), length);
	}

	/**
	 * Reads the stream to its end but does not close it; that stays with the caller.
	 */
	private static byte[] readAll(InputStream content) {
		try {
			return IOUtils.toByteArray(content);
		} catch (IOException e) {
			// Rethrown unchecked because the constructor calls this inside its this(...) call,
			// where no checked exception can be caught.
			throw new IllegalStateException("Could not read the part's content", e);
		}
	}

	public YRecordId getOwnerId() {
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

	public Set<String> getTags() {
		return tags;
	}

	public InputStreamHandler getStreamHandler() {
		return streamHandler;
	}

	public InputStream getContentAsStream() {
		return streamHandler.getInputStream();
	}

	public long getLength() {
		return length;
	}
}
