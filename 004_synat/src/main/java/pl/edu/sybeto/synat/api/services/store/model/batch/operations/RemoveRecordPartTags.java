/*
 * Batch entry removing tags from one part, found by path, of one record. The array passed in is
 * kept as it is, not copied, and getTags returns that same array.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class RemoveRecordPartTags implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = 305480225223176455L;
	
	private final RecordId recordId;
	
	private final String path;
	
	private final String[] tags;
	
	public RemoveRecordPartTags(RecordId recordId, String path, String[] tags) {
		this.recordId = recordId;
		this.path = path;
		this.tags = tags;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}
	
	public String getPath() {
		return path;
	}

	public String[] getTags() {
		return tags;
	}

}
