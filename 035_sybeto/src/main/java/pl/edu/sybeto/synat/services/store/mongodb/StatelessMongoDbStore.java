/*
 * Serializes the work on the wrapped store by locking on the store object. Batches and fetches of
 * records hold this lock, while listings and counts run without it. A batch opens the store's
 * batch, queues each operation into it, and commits it with the event tags; a runtime failure
 * while queuing rolls the batch back instead. Reads take the record from the store and the raw
 * document from the collections, and the raw field under each part's key decides whether the part
 * is returned as text or as binary. The service id, the event bus and the resource lifecycle are
 * passed on to the wrapped store.
 */
package pl.edu.sybeto.synat.services.store.mongodb;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;

import pl.edu.sybeto.synat.api.services.ServiceBase;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.events.EventBus;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.api.services.store.model.YRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrReplaceRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordBinaryPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordTextPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.ReplaceRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SetRecordPartTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.mongodb.connection.Connector;
import pl.edu.sybeto.synat.services.remoting.http.transfer.ByteArrayInputStreamHandlerTransferObject;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;
import pl.edu.sybeto.synat.services.store.mongodb.api.QueryObject;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.operations.BatchOperationTransformer;

/**
 * The record store as a {@link StatelessStore} (what the clients, the REST controller and the
 * registry look up) over the MongoDB {@link MongoDbStore}: a batch of operations becomes one batch
 * of the store (the operations of the older model through {@link BatchOperationTransformer}, the
 * add-or-update ones through the store's own methods), and records are read back with text parts
 * as {@link TextRecordPart} and binary (GridFS) parts as {@link BinaryRecordPart} with their bytes.
 */
public class StatelessMongoDbStore extends ServiceBase implements StatelessStore, ServiceResourceLifecycleAware {

    /**
     * Its monitor is the lock for batches and fetches, and its connector gives the collections
     * that are queried directly.
     */
    private final MongoDbStore store;

    /**
     * Built from the store's connector, so it works on the same collections as the store.
     */
    private final BatchOperationTransformer transformer;

    /**
     * Must be set before counting or listing: listRecords calls countRecords, which dereferences
     * it.
     */
    private QueryObject conditionsConverter;

    public StatelessMongoDbStore(MongoDbStore store) {
        super("synat-store", "0.0.3");
        this.store = store;
        this.transformer = new BatchOperationTransformer(store.getConnector());
    }

    public void setConditionsConverter(QueryObject conditionsConverter) {
        this.conditionsConverter = conditionsConverter;
    }

    @Override
    public void setServiceId(String serviceId) {
        super.setServiceId(serviceId);
        // Forwarded so that the wrapped store works under the same service id.
        store.setServiceId(serviceId);
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        super.setEventBus(eventBus);
        // The wrapped store gets the same bus, so events from its commits reach this service's
        // listeners.
        store.setEventBus(eventBus);
    }

    @Override
    public void executeBatch(BatchOperations batchOperations) {
        // Holding the lock from begin to commit keeps other batches and fetches out of the store's
        // pending batch state.
        synchronized (store) {
            // The batch must be open before queuing, since queue adds to the store's in-batch
            // list.
            store.beginBatch();
            try {
                for (SingleOperation operation : batchOperations.getOperations()) {
                    queue(operation);
                }
            } catch (RuntimeException e) {
                store.rollbackBatch();
                throw e;
            }
            // The list of tags plus the single event tag, added only when it is not already there.
            // With tags [a, b], tag "b" gives [a, b] and tag "c" gives [a, b, c].
            List<String> eventTags = new ArrayList<String>(batchOperations.getEventTags());
            if (batchOperations.getEventTag() != null && !eventTags.contains(batchOperations.getEventTag())) {
                eventTags.add(batchOperations.getEventTag());
            }
            store.commitBatch(eventTags.toArray(new String[eventTags.size()]));
        }
    }

    /**
     * The first matching instanceof branch wins, so a class that extends two of the checked types
     * is handled by the earlier branch.
     */
    private void queue(SingleOperation operation) {
        YRecordId id = toYRecordId(operation.getRecordId());
        if (operation instanceof AddOrUpdateRecordTextPart) {
            AddOrUpdateRecordTextPart part = (AddOrUpdateRecordTextPart) operation;
            // The part type is mapped by enum name; a name missing from Store.PartType throws
            // IllegalArgumentException, which rolls the batch back.
            store.attachPart(id, Store.PartType.valueOf(part.getType().name()), part.getPath(), part.getTextContent(), part.getTags());
        } else if (operation instanceof AddOrUpdateRecordBinaryPart) {
            AddOrUpdateRecordBinaryPart part = (AddOrUpdateRecordBinaryPart) operation;
            store.attachPart(id, Store.PartType.valueOf(part.getType().name()), part.getPath(), part.getData(), part.getTags());
        } else if (operation instanceof AddOrUpdateRecord) {
            // Only the current collection is checked, so a record present only in history counts
            // as absent and is added.
            if (findStored(id, false) == null) {
                store.addRecord(id);
            }
        } else if (operation instanceof AddOrReplaceRecord) {
            // Replace means delete the current record, when there is one, and then add it fresh.
            if (findStored(id, false) != null) {
                store.deleteRecord(id);
            }
            store.addRecord(id);
        } else if (operation instanceof ReplaceRecordTags) {
            // the stored tags (all that ".*" matches) go, when the stored record has any
            if (hasValues(findStored(id, false), BatchConstants.tagPrefix)) {
                // The pattern ".*" matches every tag, so all stored tags are removed before the
                // new ones are added.
                store.removeTags(id, ".*");
            }
            store.addTags(id, ((ReplaceRecordTags) operation).getTags());
        } else if (operation instanceof SetRecordPartTags) {
            SetRecordPartTags partTags = (SetRecordPartTags) operation;
            // Part tags are found under the tag prefix followed by the part path after
            // replaceDots, the same key scheme that partKey uses with the part prefix.
            if (hasValues(findStored(id, false), BatchConstants.tagPrefix + PartBatchProperties.replaceDots(partTags.getPath()))) {
                store.removePartTags(id, partTags.getPath(), ".*");
            }
            store.addPartTags(id, partTags.getPath(), partTags.getTags());
        } else {
            // Any other operation is converted by the transformer and appended to the same pending
            // batch, so it commits or rolls back with the rest.
            store.getInBatchList().addAll(transformer.transform(java.util.Collections.singletonList(operation)));
        }
    }

    private static boolean hasValues(DBObject stored, String key) {
        // True only for a non-empty List under the key; a missing document, a missing key or a
        // value of another type all give false.
        return stored != null && stored.get(key) instanceof List && !((List<?>) stored.get(key)).isEmpty();
    }

    @Override
    public Record fetchRecord(RecordId id, String... partPaths) {
        synchronized (store) {
            // A missing record gives null before the raw document is looked up.
            YRecord yRecord = store.fetchRecord(toYRecordId(id), partPaths);
            if (yRecord == null) {
                return null;
            }
            // Looked up with history, so a requested older version is found in the history
            // collection.
            DBObject stored = findStored(toYRecordId(id), true);
            return toRecord(yRecord, stored, partPaths);
        }
    }

    @Override
    public List<Record> fetchRecords(List<RecordId> ids, String... partPaths) {
        List<Record> records = new ArrayList<Record>();
        for (RecordId id : ids) {
            // Missing ids are skipped, so the result can be shorter than ids and its indexes need
            // not match. Each fetch locks separately, so the whole list is not read atomically.
            Record record = fetchRecord(id, partPaths);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    @Override
    public ListingResult<RecordId> listRecords(RecordConditions conditions, int limit) {
        // A null token starts the listing from the beginning.
        return listRecords(conditions, null, limit);
    }

    @Override
    public ListingResult<RecordId> listRecords(RecordConditions conditions, String previousToken, int limit) {
        ListingResult<YRecordId> listing = store.listRecords(toYRecordConditions(conditions), previousToken, limit);
        // The total comes from a separate count query on the same conditions and token, through
        // conditionsConverter rather than the YRecordConditions used for the listing.
        return new ListingResult<RecordId>(toRecordIds(listing.getItems()), listing.getNextToken(), countRecords(conditions, previousToken));
    }

    @Override
    public ListingResult<RecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
        ListingResult<YRecordId> listing = store.fetchRecordVersions(uid, previousToken, limit);
        return new ListingResult<RecordId>(toRecordIds(listing.getItems()), listing.getNextToken(), listing.getTotalCount());
    }

    @Override
    public long countRecords(RecordConditions conditions, String previousToken) {
        DBObject query = new BasicDBObject(conditionsConverter.toQueryObject(conditions, previousToken));
        // Counts the current collection only, so records that exist only in history are not
        // included.
        return store.getConnector().getCurrCollection().count(query);
    }

    @Override
    public ResourcesValidationResult validateResources() {
        // The lifecycle calls here and below go straight to the wrapped store.
        return store.validateResources();
    }

    @Override
    public void initializeResources() {
        store.initializeResources();
    }

    @Override
    public void upgradeResources() {
        store.upgradeResources();
    }

    @Override
    public void dropResources() {
        store.dropResources();
    }

    /** The stored document of the record: the current one, or with history, the historical one. */
    private DBObject findStored(YRecordId id, boolean history) {
        Connector<DB, DBCollection> connector = store.getConnector();
        DBObject query = new BasicDBObject(BatchConstants.id, id.getUid());
        // Without a version only the uid is matched, and findOne returns whichever matching
        // document it finds first.
        if (id.getVersion() != null) {
            query.put(BatchConstants.version, id.getVersion());
        }
        DBObject stored = connector.getCurrCollection().findOne(query);
        // The history collection is searched only when asked for, and only when the current
        // collection has no match.
        if (stored == null && history) {
            stored = connector.getHistCollection().findOne(query);
        }
        return stored;
    }

    private Record toRecord(YRecord yRecord, DBObject stored, String[] partPaths) {
        RecordId id = new RecordId(yRecord.getIdentifier().getUid(), yRecord.getIdentifier().getVersion());
        Map<String, AbstractRecordPart> parts = new HashMap<String, AbstractRecordPart>();
        for (YRecordPart part : yRecord.getParts().values()) {
            // A null or empty partPaths keeps every part; otherwise only the listed paths are
            // kept.
            if (!ArrayUtils.isEmpty(partPaths) && !ArrayUtils.contains(partPaths, part.getPath())) {
                continue;
            }
            // Every kept part's content is read fully into memory, text parts included.
            byte[] content = read(part.getStreamHandler().getInputStream());
            Object data = stored != null ? stored.get(partKey(part.getPath())) : null;
            // The raw field decides the type: a String there makes a text part with that string,
            // for example "hello". Anything else, including a missing document, makes a binary
            // part with the bytes read above.
            if (data instanceof String) {
                parts.put(part.getPath(), new TextRecordPart(id, part.getPath(), part.getTimestamp(), part.getChecksum(), part.getTags(),
                        (String) data));
            } else {
                // The stated length is the size of the bytes read, so it always matches the
                // content given.
                parts.put(part.getPath(), new BinaryRecordPart(id, part.getPath(), part.getTimestamp(), part.getChecksum(), part.getTags(),
                        new ByteArrayInputStreamHandlerTransferObject(content), content.length));
            }
        }
        return new Record(id, yRecord.isDeleted(), yRecord.getTimestamp(), yRecord.getTags(), parts);
    }

    private static String partKey(String path) {
        return BatchConstants.partPrefix + PartBatchProperties.replaceDots(path);
    }

    private static byte[] read(InputStream in) {
        try {
            // IOException becomes GeneralServiceException, and the stream is closed whether or not
            // the read succeeds.
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            throw new GeneralServiceException(e, "Could not read part content");
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static YRecordId toYRecordId(RecordId id) {
        // The version becomes its string form; a missing version stays null.
        return new YRecordId(id.getUid(), id.getVersion() != null ? id.getVersion().toString() : null);
    }

    private static List<RecordId> toRecordIds(List<YRecordId> ids) {
        List<RecordId> result = new ArrayList<RecordId>();
        for (YRecordId id : ids) {
            result.add(new RecordId(id.getUid(), id.getVersion()));
        }
        return result;
    }

    private static YRecordConditions toYRecordConditions(RecordConditions conditions) {
        YRecordConditions result = new YRecordConditions();
        // Each of the four condition collections must be non-null, since toArray is called on it
        // directly.
        result.withTags(conditions.getTags().toArray(new String[0]));
        result.withoutTags(conditions.getNegativeTags().toArray(new String[0]));
        result.withParts(conditions.getParts().toArray(new String[0]));
        result.withoutParts(conditions.getNegativeParts().toArray(new String[0]));
        result.withTimestampFrom(conditions.getTimestampFrom());
        result.withTimestampTo(conditions.getTimestampTo());
        return result;
    }
}
