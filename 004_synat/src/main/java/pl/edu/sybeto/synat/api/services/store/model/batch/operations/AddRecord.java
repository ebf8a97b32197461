/*
 * Batch entry asking the store to add the record with the given id; DefaultBatchBuilder.addRecord
 * queues it ahead of that record's other operations.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class AddRecord implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = -4648896877859593250L;
	
	private final RecordId recordId;
	
	/**
	 * Constructor.
	 *
	 * @param recordId id of record to add
	 */
	public AddRecord(RecordId recordId) {
		this.recordId = recordId;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}

}
