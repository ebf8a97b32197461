/*
 * Record part whose binary content is read through an InputStreamHandler, with the content length
 * stored next to it. Owner id, path, timestamp, checksum and tags go to AbstractRecordPart.
 */
package pl.edu.sybeto.synat.api.services.store.model;

import java.io.InputStream;
import java.util.Date;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

/**
 * Record part with a binary content read through a stream handler (a {@link BinaryRecordPart} is one).
 */
public class RecordPart extends AbstractRecordPart {

	private static final long serialVersionUID = 1L;

	private final InputStreamHandler streamHandler;

	/**
	 * The length comes from the caller and is not checked against the handler's content.
	 */
	private final long length;

	public RecordPart(RecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags,
			InputStreamHandler streamHandler, long length) {
		super(ownerId, path, timestamp, checksum, tags);
		this.streamHandler = streamHandler;
		this.length = length;
	}

	protected RecordPart(RecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags) {
		// Leaves the stream handler null and the length 0, so getContentAsStream must not be
		// called on a part built this way unless a subclass overrides it.
		this(ownerId, path, timestamp, checksum, tags, null, 0);
	}

	public InputStream getContentAsStream() {
		return streamHandler.getInputStream();
	}

	public InputStreamHandler getStreamHandler() {
		return streamHandler;
	}

	public long getLength() {
		return length;
	}
}
