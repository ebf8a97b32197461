/*
 * Holds the parts shared by the record executors: the converter between records and MongoDB
 * documents, the binary content manager and the MongoDB facade, all injected through required
 * setters. Subclasses build a first-version record from merged operations when a record is
 * created. They call removePartContent to delete the stored binary data of parts that are dropped
 * or replaced.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.StandardRecord;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.remoting.api.http.transfer.SimpleInputStreamHandler;
import pl.edu.sybeto.synat.services.store.mongodb.api.RecordConverter;
import pl.edu.sybeto.synat.services.store.mongodb.binary.BinaryContentManager;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MongoFacade;

public abstract class NewAbstractStatementExecutor implements StatementExecutor {

    /**
     * Version given to each record built by buildNewRecordFromExecuteOperations.
     */
    protected static final int FIRST_VERSION_NUMBER = 1;

    protected final Logger logger = LoggerFactory.getLogger(NewAbstractStatementExecutor.class);

    protected RecordConverter recordConverter;

    protected BinaryContentManager binaryContentManager;
    
    protected MongoFacade mongoFacade;

    protected Record buildNewRecordFromExecuteOperations(MergedOperations operations) {
        // Only the uid of the requested id is kept; any version the caller asked for is replaced
        // by version 1.
        RecordId newId = new RecordId(operations.getCurrentRecordId().getUid(), FIRST_VERSION_NUMBER);
        
        // One timestamp is shared by the record and each of its parts.
        Date timestamp = new Date();
        
        Set<String> newTags = Sets.newHashSet(operations.getTagsToAdd());
        Map<String, AbstractRecordPart> newParts = new HashMap<String, AbstractRecordPart>();
        for (Map.Entry<String, MergedOperations.PartData> partToAdd : operations.getPartsToAdd().entrySet()) {
            Set<String> partTags = new HashSet<String>();
            // Part tags are looked up by part path, and a part without an entry gets an empty tag
            // set.
            Collection<String> partTagsToAdd = operations.getPartTags().get(partToAdd.getKey());
            if (partTagsToAdd != null) {
                partTags.addAll(partTagsToAdd);
            }
            // Binary data is wrapped in a stream handler with length -1 rather than a measured
            // size.
            if (partToAdd.getValue().isBinary()) {
                // TODO deleted contents and vertical partitioning
                newParts.put(partToAdd.getKey(), new BinaryRecordPart(partToAdd.getKey(), timestamp, partTags, new SimpleInputStreamHandler(partToAdd.getValue()
                        .getData()), -1));
            } else {
                newParts.put(partToAdd.getKey(), new TextRecordPart(partToAdd.getKey(), timestamp, partTags, partToAdd.getValue().getTextContent()));
            }
        }
        // Tag and part removals are not applied here, and attributes are taken exactly as the
        // operations give them.
        return new StandardRecord(newId, false, timestamp, newTags, newParts, operations.getAttributesToUpdate());
    }
    
    protected final void removePartContent(AbstractRecordPart part, RecordId ownerId) {
        // Only binary parts are acted on; text parts are left alone.
        if (part instanceof BinaryRecordPart) {
            BinaryContentManager.StoreStreamResult streamResult = binaryContentManager.resolvePointerOfInputStreamHandler(((BinaryRecordPart) part).getStreamHandler());
            // A null result means the part's stream handler resolves to no stored content. That
            // case is reported as an error naming the part path and the record id.
            if (streamResult != null) {
                binaryContentManager.removeBinaryContent(streamResult.getPointer());
            } else {
                throw new GeneralServiceException("Invalid content of part {} in record {}.", part.getPath(), ownerId);
            }
        }
    }

    @Required
    public void setRecordConverter(RecordConverter recordConverter) {
        this.recordConverter = recordConverter;
    }

    @Required
    public void setBinaryContentManager(BinaryContentManager binaryContentManager) {
        this.binaryContentManager = binaryContentManager;
    }

    @Required
    public void setMongoFacade(MongoFacade mongoFacade) {
        this.mongoFacade = mongoFacade;
    }
    
}
