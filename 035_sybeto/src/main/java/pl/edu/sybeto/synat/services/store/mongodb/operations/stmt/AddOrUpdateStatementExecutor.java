/*
 * Creates the record instead of failing when no document exists for the uid. The record is built
 * at version 1 from the merged operations and then inserted.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.mongodb.DBObject;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Differs from NewUpdateStatementExecutor only with acceptable not existing objects for update.
 * 
 */
public class AddOrUpdateStatementExecutor extends NewUpdateStatementExecutor {
    
    @Override
    protected void handleNoExistingRecord(MergedOperations mergedOperations) {
        Record record = buildNewRecordFromExecuteOperations(mergedOperations);
        DBObject object = recordConverter.convertRecordToDBObject(record);
        mongoFacade.insertToCurrent(object);
    }
}
