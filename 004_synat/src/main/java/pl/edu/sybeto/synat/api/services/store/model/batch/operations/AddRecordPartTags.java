/*
 * Batch entry adding tags to one part, found by path, of one record. The tag array is kept and
 * returned as given, so changes to it before the batch runs are seen by this operation.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class AddRecordPartTags implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = 6394955779559600492L;
	
	private final RecordId recordId;
	
	private final String path;
	
	private final String[] tagsToAdd;
	
	public AddRecordPartTags(RecordId recordId, String path, String[] tagsToAdd) {
		this.recordId = recordId;
		this.path = path;
		this.tagsToAdd = tagsToAdd;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}
	
	public String getPath() {
		return path;
	}

	public String[] getTagsToAdd() {
		return tagsToAdd;
	}

}
