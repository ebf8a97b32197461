package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Adds the record, or replaces it (tags and parts) when it exists.
 */
public class AddOrReplaceRecord implements SingleOperation {

	private static final long serialVersionUID = 1L;

	private final RecordId recordId;

	/**
	 * Unlike AddOrUpdateRecord, an existing record has its tags and parts replaced.
	 */
	public AddOrReplaceRecord(RecordId recordId) {
		this.recordId = recordId;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}
}
