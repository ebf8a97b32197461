/*
 * Batch entry adding tags to a record.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class AddRecordTags implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = 5258541184517931239L;
	
	private final RecordId recordId;
	
	private final String[] tags;
	
	public AddRecordTags(RecordId recordId, String[] tags) {
		this.recordId = recordId;
		// The array is copied here and in getTags, so neither the caller's array nor a getter
		// result can change the queued tags; a null array fails here.
		this.tags = tags.clone();
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}
	
	public String[] getTags() {
		return tags.clone();
	}

}
