package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Common data of add-or-update part operations; the tags array is stored as given, not copied, so
 * later changes by the caller are visible here.
 */
public abstract class AbstractAddOrUpdateRecordPart implements Serializable {

	/** UID. */
	private static final long serialVersionUID = -4186076753710273220L;

	private final RecordId recordId;
	
	private final PartType type;
	
	private final String path;	

	private final String[] tags;
			
	/**
	 * Constructor.
	 *
	 * @param recordId id of record part to add
	 * @param type type of part to add
	 * @param path path of part to add
	 * @param tags tags for part
	 */
	public AbstractAddOrUpdateRecordPart(RecordId recordId, PartType type, String path, String[] tags) {
		this.recordId = recordId;
		this.type = type;
		this.path = path;
		this.tags = tags;
	}

	public RecordId getRecordId() {
		return recordId;
	}

	public PartType getType() {
		return type;
	}

	public String getPath() {
		return path;
	}

	public String[] getTags() {
		return tags;
	}
}
