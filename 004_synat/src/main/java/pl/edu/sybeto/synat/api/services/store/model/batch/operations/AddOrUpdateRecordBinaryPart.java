package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import java.io.InputStream;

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
	private final InputStream data;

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

}
