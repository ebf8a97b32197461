/*
 * Batch operation that sets the tags of one part, named by record id and part path, to the given
 * array.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Replaces all tags of a record part.
 */
public class SetRecordPartTags implements SingleOperation {

	private static final long serialVersionUID = 1L;

	private final RecordId recordId;

	private final String path;

	private final String[] tags;

	public SetRecordPartTags(RecordId recordId, String path, String[] tags) {
		this.recordId = recordId;
		this.path = path;
		// Takes a defensive copy, so later changes to the caller's array do not reach the
		// operation. A null array throws NullPointerException here.
		this.tags = tags.clone();
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}

	public String getPath() {
		return path;
	}

	public String[] getTags() {
		// Returns a copy, so callers cannot change the stored tags.
		return tags.clone();
	}
}
