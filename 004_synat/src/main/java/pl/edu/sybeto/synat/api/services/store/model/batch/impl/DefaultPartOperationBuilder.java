/*
 * Queues tag operations for one part of one record into the holder it was given, which is the
 * shared batch list. It keeps no operations of its own, and execute is passed to the holder, so it
 * runs everything queued by the whole chain, not only this part's calls.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.impl;

import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.ExecutableBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.PartOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordPartTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordPartTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SetRecordPartTags;

public class DefaultPartOperationBuilder implements PartOperationBuilder {

	private final RecordId recordId;
	
	private final String path;
	private final ExecutableOperationsHolder executableHolder;
	
	public DefaultPartOperationBuilder(RecordId recordId, String path, ExecutableOperationsHolder executableHolder) {
		this.recordId = recordId;
		this.path = path;
		this.executableHolder = executableHolder;
	}

	@Override
	public void execute() {
		// Runs the holder's full batch, including operations queued through other builders.
		executableHolder.execute();
	}

	@Override
	public ExecutableBuilder addPartTags(String... tags) {
		// Each call queues its own entry; two addPartTags calls give two operations, not one
		// merged tag set.
		AddRecordPartTags addRecordPartTags = new AddRecordPartTags(recordId, path, tags);
		executableHolder.addOperation(addRecordPartTags);
		return this;
	}

	@Override
	public ExecutableBuilder setPartTags(String... tags) {
		executableHolder.addOperation(new SetRecordPartTags(recordId, path, tags));
		return this;
	}

	@Override
	public ExecutableBuilder removePartTags(String... tags) {
		RemoveRecordPartTags removeRecordPartTags = new RemoveRecordPartTags(recordId, path, tags);
		executableHolder.addOperation(removeRecordPartTags);
		return this;
	}

}
