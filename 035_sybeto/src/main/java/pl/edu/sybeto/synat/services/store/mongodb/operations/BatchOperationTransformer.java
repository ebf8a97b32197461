/*
 * Turns a list of batch SingleOperation requests into BatchProperties objects, one per operation
 * and in input order. Each operation goes to the first entry of definedTranformers whose
 * isApplicable accepts it, and an unmatched type raises IllegalArgumentException. The add
 * transformers copy uid, optional version, part path and tags straight from the request. The tag
 * and part removal transformers first read the stored record through the connector's current
 * collection and expand each requested value as a regular expression against the stored arrays.
 * Every transformer sets the increase-version flag except the record add and the add of a
 * non-SOURCE part.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordPartTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordPartTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.common.mongodb.connection.Connector;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchConstants;
import pl.edu.sybeto.synat.services.store.mongodb.api.BatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectAddBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectAddTagBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectRemoveBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.ObjectRemoveTagBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartAddInputBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartAddTagBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartRemoveBatchProperties;
import pl.edu.sybeto.synat.services.store.mongodb.batch.PartRemoveTagBatchProperties;

/**
 * Transfomer for batch operations. It transform SingleOperation objects into applicable BatchProperties object.
 * To handle specific SingleOperation subclass use SingleOperationTransformer implementation.
 * 
 */
public class BatchOperationTransformer {

    /**
     * Used only by findRegexValues, which is why the three removal transformers that call it are
     * inner (non-static) classes while the others can be static.
     */
    private final Connector<DB, DBCollection> connector;

    public BatchOperationTransformer(Connector<DB, DBCollection> connector) {
        this.connector = connector;
    }

    /**
     * Element i of the result comes from operation i, and an empty list gives an empty list. One
     * unsupported operation aborts the whole call, so no partial list is returned; a null list
     * throws NullPointerException from the for-each.
     */
    public List<BatchProperties<? extends Object>> transform(List<SingleOperation> operations) {
        List<BatchProperties<? extends Object>> batchProperties = new ArrayList<BatchProperties<? extends Object>>();
        for (SingleOperation singleOperation : operations) {
            BatchProperties<? extends Object> result = transformSingle(singleOperation);
            batchProperties.add(result);
        }

        return batchProperties;
    }

    /**
     * The first applicable transformer in definedTranformers wins, so array order decides the
     * result if more than one check accepts the same operation. A null operation fails every
     * instanceof test and then throws NullPointerException at getClass rather than
     * IllegalArgumentException.
     */
    private BatchProperties<? extends Object> transformSingle(SingleOperation singleOperation) {
        for (SingleOperationTransformer transformer : definedTranformers) {
            if (transformer.isApplicable(singleOperation)) {
                return transformer.transform(singleOperation);
            }
        }
        throw new IllegalArgumentException("Operation of type [" + singleOperation.getClass() + "] is not supported");
    }

    /**
     * Interface to transform SingleOperation specific subclass into BatchProperties object.
     * 
     */
    private interface SingleOperationTransformer {

        /**
         * Callers must check this first, because each transform casts its argument without testing
         * the type again.
         */
        boolean isApplicable(SingleOperation singleOperation);

        BatchProperties<? extends Object> transform(SingleOperation singleOperation);
    }

    /**
     * All definitions of batch operations transformers based on Single operation instances
     */
    private final SingleOperationTransformer[] definedTranformers = new SingleOperationTransformer[] {
            new AddRecordTransformer(),
            new AddRecordPartTransformer(),
            new AddRecordPartTagTransformer(),
            new AddRecordTagsTransformer(),
            new RemoveRecordTransformer(),
            new RemoveRecordTagsTransformer(),
            new RemoveRecordPartTagsTransformer(),
            new RemoveRecordPartTransformer()
    };

    /**
     * Transformer for AddRecord single operation type
     */
    private static class AddRecordTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof AddRecord;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            RecordId id = ((AddRecord) singleOperation).getRecordId();

            // A missing version stays null and is passed on as null, never defaulted; the other
            // transformers convert the version the same way.
            Integer version = id.getVersion() != null ? Integer.valueOf(id.getVersion()) : null;

            // A whole-record add sets no parts, no tags and no version increase.
            return new ObjectAddBatchProperties<Object>(id.getUid(), version);
        }
    }

    /**
     * Transformer for AddRecordPart single operation type
     */
    private static class AddRecordPartTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof AddRecordPart;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            AddRecordPart addRecordPart = (AddRecordPart) singleOperation;

            RecordId ownerId = addRecordPart.getRecordId();
            Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;

            // The part content from getData becomes the payload, so these properties are typed on
            // InputStream, unlike the Object-typed ones elsewhere.
            BatchProperties<InputStream> batchProperties = new PartAddInputBatchProperties(ownerId.getUid(), version, addRecordPart.getData());
            // Exactly one path, wrapped in a one-element array.
            batchProperties.addPartsPath(new String[] { addRecordPart.getPath() });
            batchProperties.addTags(addRecordPart.getTags());

            // Only SOURCE parts raise the version; other part types leave the flag untouched.
            if (addRecordPart.getType() == PartType.SOURCE) {
                batchProperties.setIncreaseVersion(true);
            }

            return batchProperties;
        }
    }

    /**
     * Transformer for AddRecordPartTag single operation type
     */
    private static class AddRecordPartTagTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof AddRecordPartTags;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            AddRecordPartTags addRecordPartTags = (AddRecordPartTags) singleOperation;

            RecordId ownerId = addRecordPartTags.getRecordId();
            Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;

            // Tags are added verbatim with no database lookup, unlike the tag removals, which
            // expand patterns first.
            BatchProperties<Object> batchProperties = new PartAddTagBatchProperties<Object>(ownerId.getUid(), version);
            batchProperties.addPartsPath(new String[] { addRecordPartTags.getPath() });
            batchProperties.setIncreaseVersion(true);
            batchProperties.addTags(addRecordPartTags.getTagsToAdd());
            return batchProperties;
        }
    }

    /**
     * Transformer for AddRecordTags single operation type
     */
    private static class AddRecordTagsTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof AddRecordTags;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            AddRecordTags addRecordTags = (AddRecordTags) singleOperation;

            RecordId ownerId = addRecordTags.getRecordId();
            Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;

            // No part path is added; the record tags are copied as given without reading the
            // store.
            BatchProperties<Object> batchProperties = new ObjectAddTagBatchProperties<Object>(ownerId.getUid(), version);
            batchProperties.setIncreaseVersion(true);
            batchProperties.addTags(addRecordTags.getTags());

            return batchProperties;
        }
    }

    /**
     * Transformer for RemoveRecord single operation type
     */
    private static class RemoveRecordTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof RemoveRecord;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            RemoveRecord removeRecord = (RemoveRecord) singleOperation;

            RecordId id = removeRecord.getRecordId();
            Integer version = id.getVersion() != null ? Integer.valueOf(id.getVersion()) : null;
            // Removing a record needs only uid, version and the version-increase flag; there is no
            // lookup.
            BatchProperties<Object> batchProperties = new ObjectRemoveBatchProperties<Object>(id.getUid(), version);
            batchProperties.setIncreaseVersion(true);

            return batchProperties;
        }
    }

    /**
     * Transformer for RemoveRecordTags single operation type
     */
    private class RemoveRecordTagsTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof RemoveRecordTags;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            RemoveRecordTags removeRecordTags = (RemoveRecordTags) singleOperation;

            RecordId ownerId = removeRecordTags.getRecordId();
            Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;

            BatchProperties<Object> batchProperties = new ObjectRemoveTagBatchProperties<Object>(ownerId.getUid(), version);
            batchProperties.setIncreaseVersion(true);
            // Each requested tag is used as a regex over the record's array under tagPrefix. With
            // stored [a1, a2, b], the request "a.*" yields [a1, a2], and "c", which matches
            // nothing, is kept as the literal "c".
            batchProperties.addTags(findRegexValues(ownerId, BatchConstants.tagPrefix, removeRecordTags.getTags()));

            return batchProperties;
        }
    }

    /**
     * Transformer for RemoveRecordPartTags single operation type
     */
    private class RemoveRecordPartTagsTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof RemoveRecordPartTags;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            RemoveRecordPartTags removeRecordPartTags = (RemoveRecordPartTags) singleOperation;

            RecordId ownerId = removeRecordPartTags.getRecordId();
            Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;

            BatchProperties<Object> batchProperties = new PartRemoveTagBatchProperties<Object>(ownerId.getUid(), version);
            String path = removeRecordPartTags.getPath();
            batchProperties.addPartsPath(new String[] { path });
            // The stored key joins tagPrefix with the part path after replaceDots, so patterns are
            // matched only against that one part's tag array.
            batchProperties.addTags(findRegexValues(ownerId, BatchConstants.tagPrefix + PartBatchProperties.replaceDots(path), removeRecordPartTags.getTags()));

            batchProperties.setIncreaseVersion(true);
            return batchProperties;
        }
    }

    /**
     * Transfomer for RemovePart single operation type
     */
    private class RemoveRecordPartTransformer implements SingleOperationTransformer {

        @Override
        public boolean isApplicable(SingleOperation singleOperation) {
            return singleOperation instanceof RemoveRecordPart;
        }

        @Override
        public BatchProperties<? extends Object> transform(SingleOperation singleOperation) {
            RemoveRecordPart removeRecordPart = (RemoveRecordPart) singleOperation;

            RecordId ownerId = removeRecordPart.getRecordId();
            Integer version = ownerId.getVersion() != null ? Integer.valueOf(ownerId.getVersion()) : null;

            BatchProperties<Object> batchProperties = new PartRemoveBatchProperties<Object>(ownerId.getUid(), version);
            // Paths are expanded against the array under partPrefix, so one pattern can select
            // several parts; a pattern matching no stored path passes through unchanged.
            batchProperties.addPartsPath(findRegexValues(ownerId, BatchConstants.partPrefix, removeRecordPart.getPaths()));

            batchProperties.setIncreaseVersion(true);
            return batchProperties;
        }
    }

    /**
     * Finds String values in record by key. All matched values for given regular expression are included to result. It works
     * similary to mongoDB Regex queries on String arrays.
     * 
     * @param ownerId
     * @param key
     * @param regValues
     * @return
     */
    private String[] findRegexValues(RecordId ownerId, String key, String... regValues) {
        // The query filters on uid and, when one is given, on the exact version; with no version,
        // findOne returns any one of the matching documents.
        DBObject queryObject = new BasicDBObject();
        queryObject.put(BatchConstants.id, ownerId.getUid());
        if (ownerId.getVersion() != null) {
            queryObject.put(BatchConstants.version, Integer.valueOf(ownerId.getVersion()));
        }

        // The collection is fetched at call time, so the lookup uses whatever collection the
        // connector reports at that moment.
        DBCollection currCollection = connector.getCurrCollection();

        DBObject dbObject = currCollection.findOne(queryObject);

        List<String> resultTags = new ArrayList<String>();
        if (dbObject != null) {
            // The cast assumes the field is stored as a list, and any other stored type throws
            // ClassCastException. A missing field gives an empty array, so every pattern falls
            // through as a literal.
            BasicDBList dbKeyList = (BasicDBList) dbObject.get(key);
            String[] values = dbKeyList != null ? dbKeyList.toArray(new String[dbKeyList.size()]) : new String[0];

            // Each pattern contributes at least one entry, so the result is never shorter than
            // regValues. A stored value matched by two patterns appears twice.
            for (String regValue : regValues) {
                boolean isMatched = false;
                for (String v : values) {
                    // Pattern.matches needs the whole string to match, so "a" does not match "ab".
                    // It compiles the regex on every call, and an invalid pattern throws
                    // PatternSyntaxException.
                    if (Pattern.matches(regValue, v)) {
                        resultTags.add(v);
                        isMatched = true;
                    }
                }
                if (!isMatched) {
                    // An unmatched pattern is returned as the raw string rather than dropped.
                    resultTags.add(regValue);
                }
            }
        } else {
            // When no record is found, the patterns are returned unchanged without any matching.
            resultTags.addAll(Arrays.asList(regValues));
        }

        return resultTags.toArray(new String[resultTags.size()]);
    }
}
