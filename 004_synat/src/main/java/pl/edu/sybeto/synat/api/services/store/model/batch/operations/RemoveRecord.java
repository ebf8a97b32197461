/*
 * Batch entry asking the store to remove a record; DefaultBatchBuilder.deleteRecord queues it, and
 * it carries only the id.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class RemoveRecord implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = -1343207696961783621L;

	private final RecordId recordId;

	public RemoveRecord(RecordId recordId) {
		this.recordId = recordId;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}

}
