/*
 * Collects the operations of one batch into a single ordered list and hands that list to the store
 * on execute. Record and part builders made here get this object as their holder, so calls on any
 * builder in a chain append to this list, and execute from any of them runs the whole batch.
 * Afterwards the list and the event tags are emptied.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.impl;

import java.util.Arrays;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.ExecutableBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrReplaceRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;

public class DefaultBatchBuilder implements BatchBuilder, ExecutableOperationsHolder {

	/**
	 * Operations stay in call order, so addRecord(id).addTags("a") gives [AddRecord(id),
	 * AddRecordTags(id)].
	 */
	private final BatchOperations operationsToExecute = new BatchOperations();

	private final StatelessStore store;

	/** 
	 * Constructor.
	 * 
	 * @param store store which will be used to execute this builder operations
	 */
	public DefaultBatchBuilder(StatelessStore store) {
		this.store = store;
	}

	@Override
	public void execute() {
		// If executeBatch throws, clean is not reached and the queued operations stay.
		store.executeBatch(operationsToExecute);
		clean();		
	}
	
	protected void clean() {
		operationsToExecute.getEventTags().clear();
		operationsToExecute.getOperations().clear();		
	}

	@Override
	public RecordOperationBuilder addRecord(RecordId recordId) {
		// The add is queued before the returned builder can queue anything, so it comes first for
		// that record.
		addOperation(new AddRecord(recordId));
		return onRecord(recordId);
	}

	@Override
	public RecordOperationBuilder onRecord(RecordId recordId) {
		return new DefaultRecordOperationBuilder(this, recordId);
	}

	@Override
	public ExecutableBuilder deleteRecord(RecordId recordId) {
		addOperation(new RemoveRecord(recordId));
		return this;
	}

	@Override
	public ExecutableBuilder withEventTags(String... eventTags) {
		// Adds to tags already given; no arguments adds none, and a null array fails in
		// Arrays.asList.
		operationsToExecute.getEventTags().addAll(Arrays.asList(eventTags));
		return this;
	}
	
	@Override
	public RecordOperationBuilder addOrReplaceRecord(RecordId recordId) {
		addOperation(new AddOrReplaceRecord(recordId));
		return onRecord(recordId);
	}

	@Override
	public RecordOperationBuilder addOrUpdateRecord(RecordId recordId) {
		addOperation(new AddOrUpdateRecord(recordId));
		return onRecord(recordId);
	}

	@Override
	public ExecutableBuilder withEventTag(String eventTag) {
		operationsToExecute.setEventTag(eventTag);
		return this;
	}

	@Override
	public void addOperation(SingleOperation operation) {
		operationsToExecute.getOperations().add(operation);
	}

}
