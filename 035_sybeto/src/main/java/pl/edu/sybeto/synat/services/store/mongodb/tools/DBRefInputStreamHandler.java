/*
 * Opens the GridFS file that a DBRef points at, with the bucket taken from the reference's
 * collection name and the file from its id, and serves that file's stream and size plus a
 * caller-given timestamp through ExtendedInputStreamHandler. The lookup happens once, in the
 * constructor, so a missing file makes construction fail with MongoDbResourceNotFoundException
 * rather than a later read.
 */
package pl.edu.sybeto.synat.services.store.mongodb.tools;

import java.io.InputStream;
import java.util.Date;

import org.bson.types.ObjectId;

import com.mongodb.DBRef;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;

/**
 * Reads binary part content kept in GridFS: the reference names the bucket and the file id.
 */
public class DBRefInputStreamHandler implements ExtendedInputStreamHandler {

	private final GridFSDBFile file;
	private final Date timestamp;
	private final Long length;

	public DBRefInputStreamHandler(DBRef ref, Date timestamp, Long length) throws MongoDbResourceNotFoundException {
		GridFS gridFs = new GridFS(ref.getDB(), ref.getRef());
		Object id = ref.getId();
		// An ObjectId id is looked up as a file id; any other id is turned into a string and
		// passed to findOne(String), which matches by file name.
		this.file = id instanceof ObjectId ? gridFs.findOne((ObjectId) id) : gridFs.findOne(String.valueOf(id));
		if (file == null) {
			throw new MongoDbResourceNotFoundException("No binary content " + id + " in " + ref.getRef());
		}
		this.timestamp = timestamp;
		// A null length falls back to the length GridFS recorded for the file; a given length is
		// kept as is.
		this.length = length != null ? length : file.getLength();
	}

	@Override
	public InputStream getInputStream() {
		return file.getInputStream();
	}

	@Override
	public Long getSize() {
		return length;
	}

	@Override
	public Date getTimestamp() {
		return timestamp;
	}
}
