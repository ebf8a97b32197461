/*
 * Queues operations for one record into the shared holder, each carrying the record id this
 * builder was made for. Part methods return a part builder bound to the same record, path and
 * holder, so part tag calls land in the same ordered list. Nothing runs until execute, which is
 * passed to the holder and runs the whole batch.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.impl;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.ExecutableBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.PartOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordBinaryPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordTextPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.ReplaceRecordTags;

public class DefaultRecordOperationBuilder implements RecordOperationBuilder {
	
	private final ExecutableOperationsHolder executableHolder;
	private final RecordId recordId;
	
	public DefaultRecordOperationBuilder(ExecutableOperationsHolder executableHolder, RecordId recordId) {
		this.executableHolder = executableHolder;
		this.recordId = recordId;
	}

	@Override
	public void execute() {
		executableHolder.execute();
	}

	@Override
	public PartOperationBuilder addOrUpdateBinaryPart(PartType type, String path, InputStream data, String... partTags) {
		// The stream is only kept here, not read, so it must stay open until the batch is
		// executed.
		AddOrUpdateRecordBinaryPart recordPart = new AddOrUpdateRecordBinaryPart(recordId, type, path, data, partTags);
		executableHolder.addOperation(recordPart);
		// The returned builder points at the path just added, so addOrUpdateBinaryPart(t, "p", in,
		// "x").addPartTags("y") queues the part and then a tag operation for p.
		return onPart(path);
	}

	@Override
	public PartOperationBuilder addOrUpdateTextPart(PartType type, String path, String text, String... partTags) {
		AddOrUpdateRecordTextPart recordPart = new AddOrUpdateRecordTextPart(recordId, type, path, text, partTags);
		executableHolder.addOperation(recordPart);
		return onPart(path);
	}

	@Override
	public PartOperationBuilder onPart(String path) {
		// Queues nothing, and no check is made here that a part with this path exists.
		return new DefaultPartOperationBuilder(recordId, path, executableHolder);
	}

	@Override
	public ExecutableBuilder removeParts(String... partPaths) {
		RemoveRecordPart removeRecordPart = new RemoveRecordPart(recordId, partPaths);
		executableHolder.addOperation(removeRecordPart);
		// Returns the holder, not this builder, so after a removal the chain goes on at batch
		// level.
		return executableHolder;
	}

	@Override
	public RecordOperationBuilder addTags(String... recordTags) {
		AddRecordTags addRecordTags = new AddRecordTags(recordId, recordTags);
		executableHolder.addOperation(addRecordTags);
		return this;
	}

	@Override
	public ExecutableBuilder removeTags(String... recordTags) {
		RemoveRecordTags removeRecordTags = new RemoveRecordTags(recordId, recordTags);
		executableHolder.addOperation(removeRecordTags);		
		// Returns this builder, but typed as ExecutableBuilder, so only execute can follow in a
		// chain.
		return this;
	}

	@Override
	public RecordOperationBuilder replaceTags(String... recordTags) {
		ReplaceRecordTags replaceRecordTags = new ReplaceRecordTags(recordId, recordTags);
		executableHolder.addOperation(replaceRecordTags);		
		return this;
	}

}
