package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.google.common.base.Preconditions;
import com.mongodb.DBObject;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Statement Executor for inserting new component based (record with multiple parts).
 * 
 */
public class NewInsertStatementExecutor extends NewAbstractStatementExecutor implements StatementExecutor {

    @Override
    public void executeOperations(MergedOperations mergedOperations) {
        Preconditions.checkNotNull(mergedOperations);
        // Only CREATE is accepted. Any other record operation gets an IllegalArgumentException.
        Preconditions.checkArgument(mergedOperations.getRecordOperation() == MergedOperations.RecordOperation.CREATE,
                        "Operation not supported " + mergedOperations.getRecordOperation());
        Record record = buildNewRecordFromExecuteOperations(mergedOperations);
        DBObject object = recordConverter.convertRecordToDBObject(record);
        // Nothing checks for an existing record here. A conflict is left to the insert itself.
        mongoFacade.insertToCurrent(object);
    }

}
