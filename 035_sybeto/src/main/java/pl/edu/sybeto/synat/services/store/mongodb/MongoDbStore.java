/*
 * Queues edits to versioned records as a list of pending batch operations and applies them to
 * MongoDB only when the batch is committed. A caller clears the queue with beginBatch, adds
 * operations through the record, part and tag methods, then calls commitBatch, which compresses
 * the queue, stores stream data in GridFS, updates the current collection and copies each record's
 * replaced or removed state into a history collection; rollbackBatch discards the queue instead.
 * Reads look in the current collection first and then in history, and listings page by descending
 * _id, using the last returned _id as the next token. Every public method except setBatch locks
 * the instance, which guards the shared batch list, and the lifecycle methods create, check and
 * drop the indexes and collections.
 */
package pl.edu.sybeto.synat.services.store.mongodb;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoException;
import com.mongodb.WriteResult;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSInputFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.bson.types.ObjectId;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.events.RecordEditedEvent;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult.RESULT;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.mongodb.connection.Connector;
import pl.edu.sybeto.synat.events.Event;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchCompressor;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.api.QueryObject;
import pl.edu.sybeto.synat.services.store.mongodb.api.YRecordConverter;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectAddBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectAddTagBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectRemoveBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectRemoveTagBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartAddInputBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartAddStringBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartAddTagBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartRemoveBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartRemoveTagBatchProperties;

/**
 * Implements the store on three collections reached through the connector: current (one document
 * per record uid), history (earlier states) and binary (GridFS data).
 */
public class MongoDbStore extends ServiceBase implements Store, ServiceResourceLifecycleAware {

    /**
     * Supplies the database handle and the current, history and binary collections used by every
     * read, write and lifecycle method.
     */
    @Autowired
    private Connector<DB, DBCollection> connector;

    /**
     * Turns stored documents into YRecord objects, with a flag that tells whether the document
     * came from history.
     */
    @Autowired
    private YRecordConverter yRecordConverter;

    /**
     * Builds the history-listing query from a record uid and an optional page token.
     */
    @Autowired
    private QueryObject tokenConverter;

    /**
     * Builds the record-listing query from the listing conditions and an optional page token.
     */
    @Autowired
    private QueryObject conditionsConverter;

    /**
     * Rewrites the queued operations into the list that commitBatch actually executes.
     */
    @Autowired
    private BatchCompressor batchCompressor;

    /**
     * Pending operations in the order they were queued; queue methods append to it and
     * commitBatch, beginBatch and rollbackBatch clear it.
     */
    private List<BatchProperties<? extends Object>> batch = new ArrayList<BatchProperties<? extends Object>>();

    /**
     * Registers the service id and version string with ServiceBase.
     */
    public MongoDbStore() {
        super("synat-store", "0.0.3");
    }

    /**
     * Queues creation of a record; nothing is written until commitBatch, and the given id is
     * returned unchanged.
     */
    @Override
    public synchronized YRecordId addRecord(YRecordId id) {
        // The version travels as a string and is parsed here, so a non-numeric version throws
        // NumberFormatException; a null version leaves the operation without an expected version.
        Integer version = id.getVersion() != null ? Integer.valueOf(id.getVersion()) : null;
        BatchProperties<Object> batchProperties = new ObjectAddBatchProperties<Object>(id.getUid(), version);
        //add to batch list
        getBatch().add(batchProperties);

        return id;
    }

    /**
     * Queues a part whose content is read from a stream; the stream stays open until commitBatch
     * stores it in GridFS and closes it.
     */
    @Override
    public synchronized YRecordId attachPart(YRecordId ownerId, PartType type, String path,
            InputStream data, String... tags) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        BatchProperties<InputStream> batchProperties = new PartAddInputBatchProperties(ownerId.getUid(), version, data);

        //add part, add to list
        attachPart(ownerId, type, path, batchProperties, tags);
        return ownerId;
    }

    /**
     * Queues a part with inline string content, which commitBatch writes into the record document
     * rather than into GridFS.
     */
    public synchronized YRecordId attachPart(YRecordId ownerId, PartType type, String path, String content, String... tags) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        BatchProperties<String> batchProperties = new PartAddStringBatchProperties(ownerId.getUid(), version, content);
        //add part, add to list
        attachPart(ownerId, type, path, batchProperties, tags);
        return ownerId;
    }

    /**
     * Shared by both attachPart variants: sets the single part path and its tags, then appends the
     * operation to the batch.
     */
    private void attachPart(YRecordId ownerId, PartType type, String path, BatchProperties<? extends Object> batchProperties, String... tags) {
        batchProperties.addPartsPath(new String[]{path});
        batchProperties.addTags(tags);
        // Only SOURCE parts mark the operation as raising the record version, so other part types
        // do not shift the expected version of later operations in the same commit.
        if (type == PartType.SOURCE) {
            batchProperties.setIncreaseVersion(true);
        }
        //add to batch list
        getBatch().add(batchProperties);
    }

    /**
     * Queues tags for one part; unlike removePartTags, the tags are stored as given and are not
     * matched as patterns.
     */
    public synchronized YRecordId addPartTags(YRecordId ownerId, String path, String... tags) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        BatchProperties<Object> batchProperties = new PartAddTagBatchProperties<Object>(ownerId.getUid(), version);

        //tag to add
        batchProperties.addPartsPath(new String[]{path});
        // Marks the operation as raising the version, so later operations on this record in the
        // same commit expect a version one higher.
        batchProperties.setIncreaseVersion(true);
        batchProperties.addTags(tags);

        //add to batch list
        getBatch().add(batchProperties);

        return ownerId;
    }

    /**
     * Remove tags from specific part. Adds new batch operation to batch list.
     *
     * @param ownerId ID
     * @param path part path
     * @param tags tags
     * @return ownerId
     */
    public synchronized YRecordId removePartTags(YRecordId ownerId, String path, String... tags) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        BatchProperties<Object> batchProperties = new PartRemoveTagBatchProperties<Object>(ownerId.getUid(), version);

        //tags to remove
        batchProperties.addPartsPath(new String[]{path});
        // Reads the part's current tag list now, at queue time, so each pattern becomes the
        // concrete stored tags it matches; the field name joins the "__tag_" prefix with the path
        // as rewritten by PartBatchProperties.replaceDots.
        batchProperties.addTags(findRegexValues(ownerId, "__tag_" + PartBatchProperties.replaceDots(path), tags));
        batchProperties.setIncreaseVersion(true);

        //add to batch list
        getBatch().add(batchProperties);

        return ownerId;
    }

    /**
     * Delete parts from object. Adds new batch operation to batch list. Part paths may be given as regular expressions.
     *
     * @param ownerId
     * @param partPaths
     * @return ownerId
     */
    @Override
    public synchronized YRecordId deleteParts(YRecordId ownerId, String... partPaths) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        // Patterns are resolved against the record's "__part_" list while queuing; a path that
        // matches nothing stays in the list as given.
        BatchProperties<Object> batchProperties = new PartRemoveBatchProperties<Object>(ownerId.getUid(), version);

        //parts to remove
        batchProperties.addPartsPath(findRegexValues(ownerId, "__part_", partPaths));
        batchProperties.setIncreaseVersion(true);

        //add to batch list
        getBatch().add(batchProperties);

        return ownerId;
    }

    /**
     * Queues tags to add to the record itself; the tags are stored as given.
     */
    public synchronized YRecordId addTags(YRecordId ownerId, String... tags) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        BatchProperties<Object> batchProperties = new ObjectAddTagBatchProperties<Object>(ownerId.getUid(), version);

        batchProperties.setIncreaseVersion(true);
        batchProperties.addTags(tags);

        //add to batch list
        getBatch().add(batchProperties);

        return ownerId;
    }

    /**
     * Queues removal of record-level tags, which may be given as regular expressions.
     */
    public synchronized YRecordId removeTags(YRecordId ownerId, String... tags) {
        Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;
        BatchProperties<Object> batchProperties = new ObjectRemoveTagBatchProperties<Object>(ownerId.getUid(), version);

        //tags to remove
        batchProperties.setIncreaseVersion(true);
        // Patterns are resolved against the stored "__tag_" list now, so tags added earlier in the
        // same, still uncommitted batch are not matched.
        batchProperties.addTags(findRegexValues(ownerId, "__tag_", tags));

        //add to batch list
        getBatch().add(batchProperties);

        return ownerId;
    }

    /**
     * Find and filter values matching regex patterns.
     *
     * @param ownerId ID
     * @param key tag key or part key
     * @param regValues regex values to find
     * @return list of filtered values
     */
    private String[] findRegexValues(YRecordId ownerId, String key, String... regValues) {
        //fetch current record to match values against
        DBObject queryObject = new BasicDBObject();
        // Same lookup as fetchRecord, but only the current collection is searched, so a record
        // that exists only in history is treated as missing.
        queryObject.put("__id_", ownerId.getUid());
        // Without a version, findOne returns the first current document with this uid.
        if (ownerId.getVersion() != null) {
            queryObject.put("__version_", Integer.valueOf(ownerId.getVersion()));
        }
        DBCollection currCollection = connector.getCurrCollection();
        DBObject dbObject = currCollection.findOne(queryObject);

        List<String> resultTags = new ArrayList<String>();
        if (dbObject != null) {
            // The key field is read as a list; a record without it has no values to match.
            BasicDBList dbKeyList = (BasicDBList) dbObject.get(key);
            String[] values = dbKeyList != null ? dbKeyList.toArray(new String[dbKeyList.size()]) : new String[0];

            // Pattern.matches needs the whole value to match, so "a" does not match "ab" but "a.*"
            // does.
            for (String regValue : regValues) {
                boolean isMatched = false;

                for (String v : values) {
                    // A value matched by several patterns is added once per pattern, so the result
                    // can hold duplicates.
                    if (Pattern.matches(regValue, v)) {
                        resultTags.add(v);
                        isMatched = true;
                    }
                }

                // A pattern that matches nothing is kept as a literal value; for stored tags a1,
                // a2 and b and patterns "a.*" and "c", the result is a1, a2, c.
                if (!isMatched) {
                    resultTags.add(regValue);
                }
            }
        } else {
            //do not check
            resultTags.addAll(Arrays.asList(regValues));
        }

        // With no record found, the patterns come back unchanged, so the queued operation receives
        // them literally.
        return resultTags.toArray(new String[resultTags.size()]);
    }

    /**
     * Queues removal of the whole record; at commit the removed document is copied into history.
     */
    @Override
    public synchronized YRecordId deleteRecord(YRecordId id) {
        //delete
        Integer version = id.getVersion() != null ? Integer.valueOf(id.getVersion()) : null;
        BatchProperties<Object> batchProperties = new ObjectRemoveBatchProperties<Object>(id.getUid(), version);
        batchProperties.setIncreaseVersion(true);

        //add to batch list
        getBatch().add(batchProperties);
        return id;
    }

    /**
     * Fetches record from current collection, falling back to history.
     *
     * @param yId
     * @param partPaths
     * @return found record or null
     */
    @Override
    public synchronized YRecord fetchRecord(YRecordId yId, String... partPaths) {
        //create obejct which will be used to query database
        DBObject queryObject = new BasicDBObject();
        queryObject.put("__id_", yId.getUid());
        // With a version, only the document at exactly that version matches; without one, the
        // first document found for the uid is returned.
        if (yId.getVersion() != null) {
            queryObject.put("__version_", Integer.valueOf(yId.getVersion()));
        }
        //find current YObject
        DBCollection currCollection = connector.getCurrCollection();
        DBObject dbOb = currCollection.findOne(queryObject);

        YRecord result = null;
        if (dbOb != null) {
            // The false flag tells the converter the record is current; partPaths is passed
            // through the interface but is not used by this lookup.
            result = yRecordConverter.convertDBObjectToYRecord(dbOb.toMap(), false);
        } else {

            //find in history
            DBCollection histCollection = connector.getHistCollection();
            // Runs the same query against history, so a requested older version or a deleted
            // record can still be found there.
            dbOb = histCollection.findOne(queryObject);

            if (dbOb != null) {
                result = yRecordConverter.convertDBObjectToYRecord(dbOb.toMap(), true);
            }
        }

        return result;
    }

    /**
     * Fetches each id in turn and drops ids that are found nowhere, so the result can be shorter
     * than the input and its positions do not line up with ids.
     */
    public synchronized List<YRecord> fetchRecords(List<YRecordId> ids, String... partPaths) {
        List<YRecord> fetchedRecords = new ArrayList<YRecord>();
        for (YRecordId yId : ids) {
            YRecord fetchedRecord = fetchRecord(yId, partPaths);
            if (fetchedRecord != null) {
                fetchedRecords.add(fetchedRecord);
            }
        }
        return fetchedRecords;
    }

    /**
     * First page of a record listing, with no page token.
     */
    public synchronized ListingResult<YRecordId> listRecords(YRecordConditions conditions, int limit) {
        return listAllRecords(conditions, null, limit);
    }

    @Override
    public synchronized ListingResult<YRecordId> listRecords(YRecordConditions conditions, String previousToken, int limit) {
        return listAllRecords(conditions, previousToken, limit);
    }

    /**
     * Returns up to limit ids from the current collection only, newest _id first, together with
     * the _id of the last one returned as the token for the next page.
     */
    private ListingResult<YRecordId> listAllRecords(YRecordConditions conditions, String previousToken, int limit) {
        //create obejct which will be used to query database
        BasicDBObject objectQuery = new BasicDBObject();
        objectQuery.putAll(conditionsConverter.toQueryObject(conditions, previousToken));

        //create BasicDBObject for fields to return
        BasicDBObject keysToReturn = new BasicDBObject();
        keysToReturn.put("__id_", 1);
        keysToReturn.put("__version_", 1);
        //create BasicDBObject for ordering by _id
        BasicDBObject orderBy = new BasicDBObject();
        // Descending _id gives a stable newest-first order that lets the token converter continue
        // after the last _id seen.
        orderBy.put("_id", -1);

        //query database
        DBCollection currCollection = connector.getCurrCollection();
        // The projection returns only the uid and version, plus _id, which MongoDB includes by
        // default and the token needs.
        DBCursor dbCursor = currCollection.find(objectQuery, keysToReturn).sort(orderBy).limit(limit);
        String lastObjectId = null;
        List<YRecordId> yRecordIdsList = new ArrayList<YRecordId>();
        while (dbCursor.hasNext()) {
            DBObject dbObject = dbCursor.next();
            // Overwritten on every document, so it ends as the _id of the last, oldest entry on
            // this page, or stays null when the page is empty.
            lastObjectId = ((ObjectId) dbObject.get("_id")).toString();
            yRecordIdsList.add(new YRecordId((String) dbObject.get("__id_"), ((Integer) dbObject.get("__version_")).toString()));
        }

        // The third argument is the number of ids on this page, not a total count.
        return new ListingResult<YRecordId>(yRecordIdsList, lastObjectId, yRecordIdsList.size());
    }

    public synchronized ListingResult<YRecordId> fetchRecordVersions(String uid, int limit) {
        return fetchAllRecordVersions(uid, null, limit);
    }

    public synchronized ListingResult<YRecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
        return fetchAllRecordVersions(uid, previousToken, limit);
    }

    /**
     * Lists versions of one record: the first page starts with the current document and then
     * continues with history entries, newest first.
     */
    private ListingResult<YRecordId> fetchAllRecordVersions(String uid, String previousToken, int limit) {

        //create obejct which will be used to query database
        BasicDBObject objectQuery = new BasicDBObject();
        // The token converter builds the query from the uid and token, so it is reused unchanged
        // for both the current and the history collection.
        objectQuery.putAll(tokenConverter.toQueryObject(uid, previousToken));

        //create BasicDBObject for fields to return
        BasicDBObject keysToReturn = new BasicDBObject();
        keysToReturn.put("__id_", 1);
        keysToReturn.put("__version_", 1);
        //create BasicDBObject for ordering by _id
        BasicDBObject orderBy = new BasicDBObject();
        orderBy.put("_id", -1);
        List<YRecordId> yRecordIdsList = new ArrayList<YRecordId>();

        //add object with current version if there was no previous token
        if (previousToken == null) {
            DBCollection currCollection = connector.getCurrCollection();
            DBObject dbObject = currCollection.findOne(objectQuery, keysToReturn);
            if (dbObject != null) {
                yRecordIdsList.add(new YRecordId((String) dbObject.get("__id_"), ((Integer) dbObject.get("__version_")).toString()));
                // When the current document alone fills a one-item page, it is returned with no
                // token.
                if (limit == 1) {
                    return new ListingResult<YRecordId>(yRecordIdsList, null, yRecordIdsList.size());
                }
                // Leaves room for history after the current entry; with a limit of 10 and a
                // current document found, at most 9 history entries follow.
                limit--;
            }
        }

        //query database history
        DBCollection histCollection = connector.getHistCollection();
        // A limit of 0 in MongoDB means no limit, so a page filled by the current record alone
        // is returned above without querying history.
        DBCursor dbCursor = histCollection.find(objectQuery, keysToReturn).sort(orderBy).limit(limit);
        // The token comes only from history entries; the current document never serves as a page
        // boundary.
        String lastObjectId = null;
        while (dbCursor.hasNext()) {
            DBObject dbObject = dbCursor.next();
            lastObjectId = ((ObjectId) dbObject.get("_id")).toString();
            yRecordIdsList.add(new YRecordId((String) dbObject.get("__id_"), ((Integer) dbObject.get("__version_")).toString()));
        }

        return new ListingResult<YRecordId>(yRecordIdsList, lastObjectId, yRecordIdsList.size());
    }

    /**
     * Executes the queued operations one by one against MongoDB, reporting an edit event after
     * each one.
     */
    @Override
    public synchronized void commitBatch(String... eventTags) {
        Map<Object, Integer> incVers = new HashMap<Object, Integer>();
        try {
            // The compressor sees the whole queue before anything is written, so it can rewrite or
            // merge operations before they are applied.
            List<BatchProperties<? extends Object>> compressedBatch = batchCompressor.compressBatch(getBatch());

            for (BatchProperties<? extends Object> batchProperty : compressedBatch) {
                DBObject updateObject = null;
                // Stream data is stored as a GridFS file and the record receives a reference to
                // it; every other operation supplies its own update document.
                if (batchProperty.getData() != null && batchProperty.getData() instanceof InputStream) {
                    updateObject = createBinDocument(batchProperty, connector.getConnection(), connector.getBinCollection());
                } else {
                    updateObject = new BasicDBObject();
                    updateObject.putAll(batchProperty.toUpdateObject());
                }

                DBObject queryObject = new BasicDBObject();
                queryObject.putAll(batchProperty.toQueryObject());

                //shift expected version by the increments of earlier operations on this record in this batch
                if (queryObject.get("__version_") != null) {
                    // Each earlier operation on this record in this batch that raised the version has already
                    // moved the stored record forward, so the expected version is shifted by that
                    // count. For example, if the record is at version 3 and two tag additions come
                    // before a part removal, the removal's query must match 3 + 2 = 5.
                    Integer incVer = incVers.get(queryObject.get("__id_"));
                    queryObject.put("__version_", ((Integer) queryObject.get("__version_")).intValue() + (incVer != null ? incVer.intValue() : 0));
                }

                Set<String> tags = new HashSet<String>();
                Set<String> parts = new HashSet<String>();
                // Changed tags and parts are collected into sets and handed on with the operation
                // to updateAndMoveToHistory.
                tags.addAll(Arrays.asList(batchProperty.getTags()));
                if (batchProperty.getPartPath() != null) {
                    parts.addAll(Arrays.asList(batchProperty.getPartPath()));
                }

                // Operations are applied one at a time without a transaction, so if one fails,
                // those applied before it stay in the database.
                updateAndMoveToHistory(connector.getCurrCollection(), connector.getHistCollection(), queryObject, updateObject, batchProperty.createIfNotExists(),
                        batchProperty.isToRemove(), tags, parts, eventTags);

                // The counter is kept per record uid, so it only shifts the expected version for
                // later operations on the same record in this batch.
                if (batchProperty.isIncreaseVersion()) {
                    Integer incVer = incVers.get(queryObject.get("__id_"));
                    incVers.put(queryObject.get("__id_"), incVer != null ? incVer.intValue() + 1 : 1);
                }
            }
        } catch (Exception e) {
            throw new GeneralServiceException(e, "Exception commiting batch");
        } finally {
            // Runs on success and failure alike, so a failed commit also discards the rest of the
            // queue and the caller must queue the operations again.
            batch.clear();
        }
    }

    /**
     * Saves the operation's stream into GridFS and returns an update document that refers to the
     * stored file instead of holding its bytes.
     */
    private DBObject createBinDocument(BatchProperties<? extends Object> batchProperty, DB connection, DBCollection binCollection) {
        DBObject updateObject = new BasicDBObject();
        // The GridFS bucket takes the binary collection's name, so the files and chunks live under
        // that name.
        GridFS fs = new GridFS(connection, binCollection.getName());
        // The record's object id is stored as the GridFS file name.
        GridFSInputFile fsFile = fs.createFile((InputStream) batchProperty.getData(), batchProperty.getObjectId());
        fsFile.save();

        //close stream and free temp resources
        try {
            ((InputStream) batchProperty.getData()).close();
        } catch (IOException e) {
            // A failure to close the stream is raised after the file has already been saved, so
            // the GridFS file remains while no record refers to it.
            throw new GeneralServiceException(e, "Could not save binary data for id {} and path {}", batchProperty.getObjectId(), batchProperty.getPartPath());
        }

        // The reference holds the bucket name, the GridFS file id and the stored length, which are
        // only known after save.
        updateObject.putAll(batchProperty.toUpdateObject(binCollection.getName(), fsFile.getId(), fsFile.getLength()));
        return updateObject;
    }

    /**
     * Writes one operation and copies the previous state of the record into history, then reports
     * an edit event when an event bus is set.
     */
    private void updateAndMoveToHistory(DBCollection currCollection, DBCollection histCollection, DBObject queryObject, DBObject updateObject, boolean upsert, boolean isToRemove,
            Set<String> changedTags, Set<String> changedParts, String[] eventTags) {
        //find and update
        DBObject dbObject = new BasicDBObject();

        // Operations that create when missing are plain inserts, so the query object is not used
        // and no earlier state is copied to history.
        if (upsert) {
            WriteResult writeResult = currCollection.insert(updateObject);

            String error = writeResult.getError();
            if (error != null) {
                throw new GeneralServiceException("Exception when updating objects: {}", error);
            }
        } else {
            // Returns the document as it was before the change, or the removed document when
            // isToRemove is set; null means nothing matched the uid and expected version.
            dbObject = currCollection.findAndModify(queryObject, null, null, isToRemove, updateObject, false, upsert);
        }

        //move previous state of the record to history
        if (dbObject != null && dbObject.get("_id") != null) {
            // Dropping _id lets history accept the old state as a new document rather than
            // colliding with the current document's _id.
            dbObject.removeField("_id");
            histCollection.insert(dbObject);
        } else if (dbObject == null) {
            // A stale expected version or a missing record reaches here and is thrown, which
            // aborts the rest of commitBatch.
            throw new GeneralServiceException("Could not find element: {}", queryObject);
        }

        if (getEventBus() != null) {
            // The event carries only the uid, without a version, plus the removal flag and the
            // caller's event tags.
            YRecordId recordId = new YRecordId((String) queryObject.get("__id_"));
            Event event = new RecordEditedEvent(new Date(), isToRemove, getServiceId(), recordId, eventTags);
            getEventBus().reportEvent(event);
        }
    }

    /**
     * Starts a batch by discarding anything still queued from earlier calls.
     */
    @Override
    public synchronized void beginBatch() {
        //just to clear batch, the easiest way :)
        batch.clear();
    }

    /**
     * Discards the queued operations; nothing was written to the database, apart from the reads
     * done by the regex lookups.
     */
    public synchronized void rollbackBatch() {
        //just to clear batch, the easiest way :)
        batch.clear();
    }

    /**
     * Both initialization and upgrade only ensure the indexes, which ensureIndex leaves alone when
     * they already exist.
     */
    @Override
    public synchronized void initializeResources() {
        createIndexes();
    }

    @Override
    public synchronized void upgradeResources() {
        createIndexes();
    }

    /**
     * Creates the indexes that validateResources later checks for in each collection.
     */
    private void createIndexes() {
        DBCollection currCollection = connector.getCurrCollection();
        DBCollection histCollection = connector.getHistCollection();
        DBCollection binCollection = connector.getBinCollection();

        //create index options objects
        BasicDBObject idIndexOptions = new BasicDBObject();
        // Only the current collection gets the unique option on the uid, as it keeps one document
        // per record; history keeps many versions per uid.
        idIndexOptions.put("unique", "true");

        //create basic fields to index
        BasicDBObject idIndex = new BasicDBObject();
        idIndex.put("__id_", 1);

        BasicDBObject dateIndex = new BasicDBObject();
        dateIndex.put("__timestamp_", 1);

        BasicDBObject filesIndex = new BasicDBObject();
        filesIndex.put("files_id", 1);

        BasicDBObject partAndTagIndex = new BasicDBObject();
        partAndTagIndex.put("__partAndTag_", 1);

        //create indexes
        currCollection.ensureIndex(idIndex, idIndexOptions);
        currCollection.ensureIndex(dateIndex);
        currCollection.ensureIndex(partAndTagIndex);
        histCollection.ensureIndex(idIndex);
        histCollection.ensureIndex(dateIndex);
        histCollection.ensureIndex(partAndTagIndex);
        // Indexes files_id on the binary collection, matching the expected bin index list in
        // validateResources.
        binCollection.ensureIndex(filesIndex);
    }

    /**
     * Reports NOT_INITIALIZED when the connection cannot be opened or any expected index is
     * missing, and VALID otherwise.
     */
    @Override
    public synchronized ResourcesValidationResult validateResources() {
        try {
            connector.initConnection();
        } catch (Exception e) {
            e.printStackTrace();
            return new ResourcesValidationResult(RESULT.NOT_INITIALIZED);
        }
        ResourcesValidationResult resourcesValidationResult = new ResourcesValidationResult(RESULT.VALID);
        List<String> expectedCurrIndexes = Arrays.asList("_id", "__id_", "__timestamp_", "__partAndTag_");
        List<String> expectedHistIndexes = Arrays.asList("_id", "__id_", "__timestamp_", "__partAndTag_");
        List<String> expectedBinIndexes = Arrays.asList("_id", "files_id");

        // The history and binary checks run only while the earlier ones pass, since the conditions
        // are joined with short-circuit OR.
        if (!checkIndexes(expectedCurrIndexes, connector.getCurrCollection().getIndexInfo())
                || !checkIndexes(expectedHistIndexes, connector.getHistCollection().getIndexInfo())
                || !checkIndexes(expectedBinIndexes, connector.getBinCollection().getIndexInfo())) {
            resourcesValidationResult = new ResourcesValidationResult(RESULT.NOT_INITIALIZED);
        }
        return resourcesValidationResult;
    }

    /**
     * returns true if all expectedIndexes were found
     *
     * @param expectedIndexes
     * @param indexes
     * @return true if all expected indexes exist
     */
    private boolean checkIndexes(List<String> expectedIndexes, List<DBObject> indexes) {
        // The expected list is copied because Arrays.asList lists cannot have elements removed.
        List<String> expectedLocalIndexes = new ArrayList<String>(expectedIndexes);
        boolean result = true;
        for (DBObject currIndex : indexes) {
            // Only the first field of each index key is read, so a compound index counts as an
            // index on its leading field.
            String key = ((DBObject) currIndex.get("key")).keySet().iterator().next();
            if (expectedLocalIndexes.contains(key)) {
                expectedLocalIndexes.remove(key);
            }
        }
        if (!expectedLocalIndexes.isEmpty()) {
            result = false;
        }
        return result;
    }

    /**
     * Drops the indexes and then each collection whose name does not start with "system", then
     * drops the whole database.
     */
    @Override
    public synchronized void dropResources() {
        try {
            for (String collectionString : connector.getConnection().getCollectionNames()) {
                if (collectionString.startsWith("system")) {
                    continue;
                }
                DBCollection dbCollection = connector.getConnection().getCollectionFromString(collectionString);
                dbCollection.dropIndexes();
                dbCollection.drop();
            }
            // The database is dropped after its collections, so the loop only matters for
            // collections that the final drop would also remove.
            connector.getConnection().dropDatabase();
        } catch (MongoException e) {
            throw new GeneralServiceException(e, "Could not get connection to database");
        } catch (Exception e) {
            throw new GeneralServiceException(e, "Unknown error");
        }
    }

    /**
     * These setters replace the injected dependencies and take the instance lock, so a swap cannot
     * happen in the middle of another locked call.
     */
    public synchronized void setYRecordConverter(YRecordConverter yRecordConverter) {
        this.yRecordConverter = yRecordConverter;
    }

    public synchronized void setConnector(Connector<DB, DBCollection> connector) {
        this.connector = connector;
    }

    public synchronized void setTokenConverter(QueryObject tokenConverter) {
        this.tokenConverter = tokenConverter;
    }

    public synchronized void setConditionsConverter(QueryObject conditionsConverter) {
        this.conditionsConverter = conditionsConverter;
    }

    public synchronized void setBatchCompressor(BatchCompressor batchCompressor) {
        this.batchCompressor = batchCompressor;
    }

    /**
     * Returns the live list rather than a copy, so every caller appends to the same batch.
     */
    private List<BatchProperties<? extends Object>> getBatch() {
        return batch;
    }

    /**
     * Replaces the batch list (an empty list by default). It is not synchronized.
     */
    public void setBatch(List<BatchProperties<? extends Object>> batch) {
        this.batch = batch;
    }

    /**
     * Package-level access to the live pending list, taken under the instance lock.
     */
    synchronized List<BatchProperties<? extends Object>> getInBatchList() {
        return getBatch();
    }

    /**
     * Package-level access to the current connector, read under the same lock that guards its
     * setter.
     */
    synchronized Connector<DB, DBCollection> getConnector() {
        return connector;
    }
}
