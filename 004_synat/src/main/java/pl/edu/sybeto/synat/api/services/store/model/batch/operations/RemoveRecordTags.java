/*
 * Batch entry removing tags from a record; the tag array is kept and returned as given, without
 * the copying done in AddRecordTags and ReplaceRecordTags.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class RemoveRecordTags implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = 698011251402081710L;
	
	private final RecordId recordId;
	
	private final String[] tags;
	
	public RemoveRecordTags(RecordId recordId, String[] tags) {
		this.recordId = recordId;
		this.tags = tags;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}
	
	public String[] getTags() {
		return tags;
	}

}
