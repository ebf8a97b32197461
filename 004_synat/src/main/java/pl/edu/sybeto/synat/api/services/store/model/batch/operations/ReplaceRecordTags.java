/*
 * Batch entry replacing all tags of a record with the given set.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class ReplaceRecordTags implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = 4960614658753787038L;

	private final RecordId recordId;

	private final String[] tags;

	public ReplaceRecordTags(RecordId recordId, String[] tags) {
		this.recordId = recordId;
		// The array is copied here and in getTags, so later edits to either array leave the queued
		// tags unchanged; a null array fails here.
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
