package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Holds the data stream by reference; the stream is read only when the store executes the batch,
 * so it must stay open until then.
 */
public class AddOrUpdateRecordBinaryPart extends AbstractAddOrUpdateRecordPart implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = -3062783230633794085L;

	/**
	 * A plain InputStream is not serializable in general, so serializing this operation depends on
	 * the stream given.
	 */
	private transient InputStream data;

	/**
	 * Constructor.
	 *
	 * @param recordId id of record part to add
	 * @param type type of part to add
	 * @param path path of part to add
	 * @param data binary part data
	 * @param tags tags for part
	 */
	public AddOrUpdateRecordBinaryPart(RecordId recordId, PartType type, String path, InputStream data, String[] tags) {
		super(recordId, type, path, tags);
		this.data = data;
	}
	
	public InputStream getData() {
		return data;
	}

	/** A batch sent to a remote store (HTTP invoker) carries the part's data as its bytes. */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		byte[] bytes = data == null ? null : IOUtils.toByteArray(data);
		if (bytes != null) {
			data = new ByteArrayInputStream(bytes);
		}
		out.writeObject(bytes);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		byte[] bytes = (byte[]) in.readObject();
		data = bytes == null ? null : new ByteArrayInputStream(bytes);
	}

}
