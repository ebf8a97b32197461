package pl.edu.sybeto.synat.api.services.store.model.batch;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;

/**
 * Interface which provides flow builder for batch record operation changes. You can combine on one builder many change operations for many records. Specific operations parameters are specified
 * by dedicate builders.
 *
 */
public interface BatchBuilder extends ExecutableBuilder {
	/**
	 * Register add record operation and next do specific operation on this record.
	 * 
	 * @param id record identifier
	 * @return return record operations builder
	 */
	RecordOperationBuilder addRecord(RecordId id);

	/**
	 * Register operation on this record identified by id parameter.
	 * 
	 * @param id record identifier
	 * @return return record operations builder
	 */
	RecordOperationBuilder onRecord(RecordId id);

	/**
	 * Register remove record operation.
	 * 
	 * @param id record identifier
	 * @return return builder for next operations
	 */
	ExecutableBuilder deleteRecord(RecordId id);

	/**
	 * Defines event tags for event for whole batch operation. You have to provide unique event tags indicating all changes done in single batch operation.
	 * 
	 * @param eventTags unique event tags
	 * @return return this source builder
	 */
	ExecutableBuilder withEventTags(String... eventTags);

	/**
	 * Register operation adding the record, or replacing it when it exists.
	 */
	RecordOperationBuilder addOrReplaceRecord(RecordId id);

	/**
	 * Register operation adding the record, or updating it when it exists.
	 */
	RecordOperationBuilder addOrUpdateRecord(RecordId id);

	/**
	 * Defines the event tag sent with the whole batch.
	 */
	ExecutableBuilder withEventTag(String eventTag);
}
