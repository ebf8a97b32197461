package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Carries text content for a part; it shares its serialVersionUID value with the binary part
 * operation.
 */
public class AddOrUpdateRecordTextPart extends AbstractAddOrUpdateRecordPart implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = -3062783230633794085L;

	private final String textContent;	
	
	/**
	 * Constructor.
	 *
	 * @param recordId id of record part to add
	 * @param type type of part to add
	 * @param path path of part to add
	 * @param textContent text part content
	 * @param tags tags for part
	 */
	public AddOrUpdateRecordTextPart(RecordId recordId, PartType type, String path, String textContent, String[] tags) {
		super(recordId, type, path, tags);
		this.textContent = textContent;
	}
	
	public String getTextContent() {
		return textContent;
	}

}
