/*
 * Batch entry removing one or more parts, by path, from a record;
 * DefaultRecordOperationBuilder.removeParts queues all given paths as one entry.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.operations;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

public class RemoveRecordPart implements SingleOperation {

	/** UID. */
	private static final long serialVersionUID = -1689062563392265710L;

	private final RecordId recordId;

	private final String[] paths;

	/**
	 * Called with no paths, the array is empty rather than null.
	 */
	public RemoveRecordPart(RecordId recordId, String... paths) {
		this.recordId = recordId;
		this.paths = paths;
	}

	@Override
	public RecordId getRecordId() {
		return recordId;
	}

	public String[] getPaths() {
		return paths;
	}

}
