/*
 * Carries out only REMOVE operations. It deletes the record document by its uid in one
 * find-and-remove, converts the removed document into a record, and frees each part's stored
 * content through the inherited helper.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.google.common.base.Preconditions;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.DBObject;

import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Removes a record and the stored content of its binary parts; a missing record is left alone.
 */
public class RemoveStatementExecutor extends NewAbstractStatementExecutor {

    @Override
    public void executeOperations(MergedOperations mergedOperations) {
        Preconditions.checkNotNull(mergedOperations);
        Preconditions.checkArgument(mergedOperations.getRecordOperation() == MergedOperations.RecordOperation.REMOVE,
                "Operation not supported " + mergedOperations.getRecordOperation());
        // Find-and-remove returns the deleted document, so the parts are read from exactly what
        // was deleted. The version of the record id does not enter the query.
        DBObject removed = mongoFacade.findAndRemove(BasicDBObjectBuilder.start("_id", mergedOperations.getCurrentRecordId().getUid()).get());
        // Null means no record had that uid, and nothing more is done.
        if (removed != null) {
            Record record = recordConverter.convertDBObjectToRecord((BasicDBObject) removed, false, null, false);
            for (AbstractRecordPart part : record.getParts().values()) {
                removePartContent(part, record.getIdentifier());
            }
        }
    }
}
