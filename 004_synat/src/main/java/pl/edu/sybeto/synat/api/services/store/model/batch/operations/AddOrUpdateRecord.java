package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Adds the record, or updates it when it exists.
 */
public class AddOrUpdateRecord implements SingleOperation {

	private static final long serialVersionUID = 1L;

	private final RecordId recordId;

	/**
	 * The id is held as given; RecordId has setters, so a shared id can still change afterwards.
	 */
	public AddOrUpdateRecord(RecordId recordId) {
		this.recordId = recordId;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}
}
