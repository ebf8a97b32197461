/*
 * Overwrites a stored record with content built only from the merged operations, or inserts it at
 * version 1 when no document exists for the uid. Passing false to performOperationsOnObject drops
 * the existing tags and parts. Attributes are still merged, and the version still rises by one
 * under the same conditioned update as the parent.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.util.HashSet;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.store.exception.OptimisticLockException;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Executor for update overwiting whole document content. Additionally missing object will be created during update.
 * 
 */
public class RemoveAndInsertStatementExecutor extends NewUpdateStatementExecutor {

    @Override
    public void executeOperations(MergedOperations mergedOperations) {
        DBObject sourceObject = readExistingRecord(mergedOperations.getCurrentRecordId());

        if (sourceObject != null) {
            Record sourceRecord = recordConverter.convertDBObjectToRecord((BasicDBObject) sourceObject, false, null, false);
            // An explicitly requested version must equal the stored one; a null version accepts
            // whatever version is stored.
            if (mergedOperations.getCurrentRecordId().getVersion() != null && !mergedOperations.getCurrentRecordId().equals(sourceRecord.getIdentifier())) {
                throw new OptimisticLockException(mergedOperations.getCurrentRecordId(), sourceRecord.getIdentifier());
            }
            Record modifiedRecord = performOperationsOnObject(sourceRecord, mergedOperations, false);
            DBObject modifiedObject = recordConverter.convertRecordToDBObject(modifiedRecord);
            executeUpdateStatement(buildConditionQuery(sourceRecord), modifiedObject);
        } else {
            Record record = buildNewRecordFromExecuteOperations(mergedOperations);
            DBObject object = recordConverter.convertRecordToDBObject(record);
            mongoFacade.insertToCurrent(object);
        }
    }

    @Override
    protected void removeOldPartContents(Record oldRecord, MergedOperations mergedOperations) {
        // Every old part's binary content is selected for deletion, since an overwrite keeps none
        // of the old parts.
        Set<String> partsToRemove = new HashSet<String>(oldRecord.getParts().keySet());
        partsToRemove.addAll(mergedOperations.getPartsToAdd().keySet());
        for (AbstractRecordPart part : oldRecord.getParts().values()) {
            if (partsToRemove.contains(part.getPath())) {
                removePartContent(part, oldRecord.getIdentifier());
            }
        }
    }
}
