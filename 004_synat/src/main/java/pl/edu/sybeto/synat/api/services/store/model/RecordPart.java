package pl.edu.sybeto.synat.api.services.store.model;

import java.util.Date;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;

/**
 * Binary record part as read from the store.
 */
public class RecordPart extends BinaryRecordPart {

	private static final long serialVersionUID = 1L;

	public RecordPart(RecordId ownerId, String path, Date timestamp, String checksum, Set<String> tags,
			InputStreamHandler streamHandler, long length) {
		super(ownerId, path, timestamp, checksum, tags, streamHandler, length);
	}
}
