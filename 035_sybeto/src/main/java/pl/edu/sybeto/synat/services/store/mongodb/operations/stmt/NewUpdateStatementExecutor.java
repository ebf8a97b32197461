/*
 * Applies merged operations to a stored record. It reads the document by uid and converts it to a
 * record, then applies tag, part and attribute changes to produce the next version. It writes the
 * result back with an update conditioned on the old uid and version. If that update matches
 * nothing, InternalOptimisticLockException is thrown, and the deadlock recovery decorator catches
 * it and retries. Binary content of removed or replaced parts is deleted only after the update
 * succeeds.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.DBObject;
import com.mongodb.WriteConcernException;
import com.mongodb.WriteResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.store.exception.OptimisticLockException;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.StandardRecord;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.remoting.api.http.transfer.SimpleInputStreamHandler;
import pl.edu.sybeto.synat.services.store.mongodb.binary.BinaryContentManager;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;

/**
 * Statement Executor for modyfing existing records - for object consisting of multiple seperate parts. Optimistic locking and versioning is
 * supported.
 * 
 */
public class NewUpdateStatementExecutor extends NewAbstractStatementExecutor {

    @Override
    public void executeOperations(MergedOperations mergedOperations) {
        Preconditions.checkNotNull(mergedOperations);
        // The lookup is by uid only, so the stored document is found whatever its version.
        DBObject sourceObject = readExistingRecord(mergedOperations.getCurrentRecordId());
        if (sourceObject == null) {
            handleNoExistingRecord(mergedOperations);
        } else {
            handleModifyExistingRecord(mergedOperations, sourceObject);
        }
    }

    private void handleModifyExistingRecord(MergedOperations mergedOperations, DBObject sourceObject) {
        Record sourceRecord = recordConverter.convertDBObjectToRecord((BasicDBObject) sourceObject, false, null, false);
        // Versions are compared only when the caller requested one; with a null version the latest
        // stored version is modified. The public exception thrown here is not caught by the retry
        // decorator, so a stale explicit version fails at once.
        if (mergedOperations.getCurrentRecordId().getVersion() != null && !mergedOperations.getCurrentRecordId().equals(sourceRecord.getIdentifier())) {
            throw new OptimisticLockException(mergedOperations.getCurrentRecordId(), sourceRecord.getIdentifier());
        }
        Record modifiedRecord = performOperationsOnObject(sourceRecord, mergedOperations, true);
        DBObject modifiedObject = recordConverter.convertRecordToDBObject(modifiedRecord);
        // The version condition makes the write match nothing if another writer changed the
        // version after the read. For example, reading version 4 and then finding version 5 stored
        // matches no document.
        executeUpdateStatement(buildConditionQuery(sourceRecord), modifiedObject);
        // Old binary content is deleted only after the update, so a failed or retried update
        // leaves the stored parts intact.
        removeOldPartContents(sourceRecord, mergedOperations);
    }

    protected void handleNoExistingRecord(MergedOperations mergedOperations) {
        throw new GeneralServiceException("Record to be updated doesn't exist. Record id: {}", mergedOperations.getCurrentRecordId());
    }

    DBObject readExistingRecord(RecordId recordId) {
        BasicDBObjectBuilder queryBuilder = BasicDBObjectBuilder.start("_id", recordId.getUid());
        return mongoFacade.findOne(queryBuilder.get());
    }

    protected Record performOperationsOnObject(Record record, MergedOperations operations, boolean includeExistingContents) {

        Date timestamp = new Date();

        // Existing tags come before added ones in this list, so the prefix step below lets an
        // added tag replace an existing tag with the same prefix.
        List<String> newTags = new ArrayList<String>();
        if (includeExistingContents) {
            newTags.addAll(record.getTags());
        }
        // Removal patterns are matched against existing tags only, so a tag added in the same
        // batch is never removed.
        Set<String> tagsToRemove = filterMatchingItems(newTags, operations.getTagsToRemove());
        newTags.removeAll(tagsToRemove);
        newTags.addAll(operations.getTagsToAdd());

        Map<String, AbstractRecordPart> recordParts = new HashMap<String, AbstractRecordPart>();
        if (includeExistingContents) {
            recordParts.putAll(record.getParts());
        }
        // Patterns are matched against the source record's part names even when existing contents
        // are excluded; removing from the then empty map changes nothing.
        Set<String> partsToRemove = filterMatchingItems(record.getParts().keySet(), operations.getPartsToRemove());
        for (String partToRemove : partsToRemove) {
            recordParts.remove(partToRemove);
        }
        for (Map.Entry<String, MergedOperations.PartData> partToAdd : operations.getPartsToAdd().entrySet()) {
            // Added parts start untagged; the loop below tags them when the operations hold tags
            // for their path.
            Set<String> partTags = new HashSet<String>();
            if (partToAdd.getValue().isBinary()) {
                recordParts.put(partToAdd.getKey(), new BinaryRecordPart(partToAdd.getKey(), timestamp, partTags, new SimpleInputStreamHandler(partToAdd.getValue()
                        .getData()), -1));
            } else {
                recordParts.put(partToAdd.getKey(), new TextRecordPart(partToAdd.getKey(), timestamp, partTags, partToAdd.getValue().getTextContent()));
            }
        }
        // update all part tags matching from existing or added records
        for (AbstractRecordPart part : new HashSet<AbstractRecordPart>(recordParts.values())) {
            if (!operations.getPartTags().containsKey(part.getPath())) {
                continue;
            } else {
                // The given tag set replaces the part's tags entirely. Binary parts keep their own
                // timestamp and length, while text parts get the new timestamp.
                Set<String> tags = operations.getPartTags().get(part.getPath());
                if (part instanceof BinaryRecordPart) {
                    recordParts.put(part.getPath(),
                            new BinaryRecordPart(part.getPath(), part.getTimestamp(), tags, ((BinaryRecordPart) part).getStreamHandler(), part.getLength()));
                } else {
                    recordParts.put(part.getPath(),
                            new TextRecordPart(part.getPath(), timestamp, tags, ((TextRecordPart) part).getTextContent()));
                }
            }
        }

        Map<String, Serializable> recordAttributes = new HashMap<String, Serializable>();
        // Existing attributes are kept even when existing contents are excluded, and updated
        // attributes overwrite those with equal keys.
        recordAttributes.putAll(record.getAttributes());
        recordAttributes.putAll(operations.getAttributesToUpdate());
        
        // retain only the last tag for tags with same prefix (tag prefix is the part before ':')
        Map<String, String> uniqueTags = new HashMap<String, String>();
        for (String tag : newTags) {
            // The prefix is the text before the first colon, and a tag without a colon is its own
            // prefix. For example, [lang:en, status:draft, status:final] yields lang:en and
            // status:final.
            uniqueTags.put(tag.split(":")[0], tag);
        }
        Set<String> newRecordTags = Sets.newHashSet(uniqueTags.values());
        // The new identifier is the source identifier with its version raised by one, for example
        // 4 becomes 5.
        return new StandardRecord(increment(record.getIdentifier()), false, timestamp, newRecordTags, recordParts, recordAttributes);
    }

    private RecordId increment(RecordId current) {
        Integer currentVersion = current.getVersion();
        return new RecordId(current.getUid(), ++currentVersion);

    }

    /**
     * Adds conditions for version matching.
     */
    protected DBObject buildConditionQuery(Record oldRecord) {
        // The version is matched under field v, so the query matches only while the stored
        // document still has the version that was read.
        return BasicDBObjectBuilder.start("_id", oldRecord.getIdentifier().getUid()).add("v", oldRecord.getIdentifier().getVersion().intValue()).get();
    }

    protected void removeOldPartContents(Record oldRecord, MergedOperations mergedOperations) {
        // Content is removed for old parts that match a removal pattern and for old parts
        // overwritten by an added part of the same name.
        Set<String> partsToRemove = filterMatchingItems(oldRecord.getParts().keySet(), mergedOperations.getPartsToRemove());
        partsToRemove.addAll(mergedOperations.getPartsToAdd().keySet());
        for (AbstractRecordPart part : oldRecord.getParts().values()) {
            if (partsToRemove.contains(part.getPath())) {
                removePartContent(part, oldRecord.getIdentifier());
            }
        }
    }

    protected void executeUpdateStatement(DBObject query, DBObject statement) {
        try {
            WriteResult writeResult = mongoFacade.udpateCurrent(query, statement);
            // Zero matched documents means the uid and version condition failed because of a
            // concurrent update. It is reported with the retryable internal exception.
            if (writeResult.getN() <= 0) {
                throw new InternalOptimisticLockException();
            }
        } catch (WriteConcernException e) {
            // Write errors reported by the server are not retried; they are wrapped as a general
            // failure.
            throw new GeneralServiceException(e, "Exception when updating objects");
        }

    }

    /**
     * Checks if for any regular expression passed as more matching items. When record parts are added, removed or updated using * placeholder (all parts),
     * matching filter is used to get exact matches from parts actuall in the record.
     */
    private Set<String> filterMatchingItems(Collection<String> existingParts, Collection<String> partPatterns) {
        Set<String> result = Sets.newHashSet();
        for (String existingPart : existingParts) {
            for (String partPattern : partPatterns) {
                // String.matches requires the whole name to match, so pattern img.* matches img1
                // but not thumb/img1. The break adds each part only once.
                if (existingPart.matches(partPattern)) {
                    result.add(existingPart);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    @Required
    public void setBinaryContentManager(BinaryContentManager storeStreamConverter) {
        this.binaryContentManager = storeStreamConverter;
    }

}
