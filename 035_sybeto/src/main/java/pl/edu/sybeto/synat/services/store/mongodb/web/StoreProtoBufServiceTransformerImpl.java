/*
 * Implements the protobuf conversions for the store web layer and inherits the record-id
 * conversions (transformFromRecordId, transformToRecordId) from its base class. Going out, a
 * record becomes a RecordProto holding its identifier, deleted flag, tags, timestamp and one
 * RecordPartProto per part. Text parts are copied inline, while binary parts go to a separately
 * injected StoreBinaryPartTransformer. Coming in, condition protos become a RecordConditions built
 * only from fields that are set or non-empty. A modification request is replayed, one modification
 * at a time in request order, onto a batch builder that the caller executes later.
 */
package pl.edu.sybeto.synat.services.store.mongodb.web;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.PartOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.RecordOperationBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel;
import pl.edu.sybeto.synat.api.services.store.model.transformer.StoreProtoBufBaseTransformerImpl;
import pl.edu.sybeto.synat.common.ConverterUtils;
import pl.edu.sybeto.synat.common.ListingResult;

public class StoreProtoBufServiceTransformerImpl extends StoreProtoBufBaseTransformerImpl implements StoreProtoBufServiceTransformer {

    /**
     * Optional collaborator, needed only once a record with a non-text part is converted; the
     * check happens at that point, not at construction.
     */
    private StoreBinaryPartTransformer binaryPartTransformer;

    public void setBinaryPartTransformer(StoreBinaryPartTransformer binaryPartTransformer) {
        this.binaryPartTransformer = binaryPartTransformer;
    }

    @Override
    public StoreProtoModel.RecordProto transformFromRecord(Record record) {
        // A missing record maps to a null proto, which lets the fetch endpoint return an empty
        // body instead of failing here.
        if (record == null) {
            return null;
        }

        StoreProtoModel.RecordProto.Builder builder = StoreProtoModel.RecordProto.newBuilder();
        builder.setIdentifier(transformFromRecordId(record.getIdentifier()));
        builder.setDeleted(record.isDeleted());
        builder.addAllTags(record.getTags());
        builder.setTimestamp(ConverterUtils.transformFromDate(record.getTimestamp()));

        // Parts are added in the iteration order of the record's part map, and each map key
        // becomes the part's path.
        Set<Map.Entry<String, AbstractRecordPart>> parts = record.getParts().entrySet();
        for (Map.Entry<String, AbstractRecordPart> partEntry : parts) {
            StoreProtoModel.RecordPartProto partProto = transformFromRecordPart(partEntry.getKey(), partEntry.getValue());
            builder.addParts(partProto);
        }

        record.getIdentifier();

        return builder.build();
    }

    private StoreProtoModel.RecordPartProto transformFromRecordPart(String partName, AbstractRecordPart part) {
        StoreProtoModel.RecordPartProto.Builder builder = StoreProtoModel.RecordPartProto.newBuilder();
        builder.setPath(partName);
        builder.setTimestamp(ConverterUtils.transformFromDate(part.getTimestamp()));
        builder.addAllTags(part.getTags());
        // Anything that is not a TextRecordPart is handled as a BinaryRecordPart, so the cast
        // below relies on those being the only two kinds of part.
        if (part instanceof TextRecordPart) {
            TextRecordPart textPart = (TextRecordPart) part;
            builder.setType(StoreProtoModel.RecordPartProto.PartType.TEXT);
            builder.setText(textPart.getTextContent());
        } else {
            BinaryRecordPart binaryPart = (BinaryRecordPart) part;
            // If no binary transformer was injected, Assert.notNull throws
            // IllegalArgumentException with this message; records holding only text parts still
            // convert without it.
            Assert.notNull(binaryPartTransformer, "Binary Part Transformer was not defined. Unable to transform BinaryRecordPart into protocol buffer model.");
            // The binary transformer writes its fields onto the same part builder, which already
            // holds the path, timestamp and tags.
            binaryPartTransformer.transfomBinaryPart(builder, binaryPart);
        }
        return builder.build();
    }

    @Override
    public StoreProtoModel.RecordList transformRecordList(List<Record> records) {
        StoreProtoModel.RecordList.Builder responseBuilder = StoreProtoModel.RecordList.newBuilder();
        // A null list produces an empty RecordList rather than an error.
        if (records != null) {
            for (Record record : records) {
                StoreProtoModel.RecordProto recordProto = transformFromRecord(record);
                responseBuilder.addRecord(recordProto);
            }
        }
        return responseBuilder.build();
    }

    @Override
    public RecordConditions transformToRecordConditions(StoreProtoModel.RecordConditionsProto protoConditions) {
        RecordConditions recordConditions = new RecordConditions();
        // Each condition is applied only when its proto field is present; absent timestamps leave
        // that bound unset on RecordConditions.
        if (protoConditions.hasTimestampFrom()) {
            recordConditions.withTimestampFrom(ConverterUtils.transformToDate(protoConditions.getTimestampFrom()));
        }
        if (protoConditions.hasTimestampTo()) {
            recordConditions.withTimestampTo(ConverterUtils.transformToDate(protoConditions.getTimestampTo()));
        }
        // Empty repeated fields are skipped, so with/without calls are made only with at least one
        // element.
        if (protoConditions.getTagsCount() > 0) {
            recordConditions.withTags(protoConditions.getTagsList().toArray(new String[] {}));
        }
        if (protoConditions.getNegativeTagsCount() > 0) {
            recordConditions.withoutTags(protoConditions.getNegativeTagsList().toArray(new String[] {}));
        }
        if (protoConditions.getPartsCount() > 0) {
            recordConditions.withParts(protoConditions.getPartsList().toArray(new String[] {}));
        }
        if (protoConditions.getNegativePartsCount() > 0) {
            recordConditions.withoutParts(protoConditions.getNegativePartsList().toArray(new String[] {}));
        }
        return recordConditions;
    }

    @Override
    public StoreProtoModel.RecordIdList transformRecordIdList(ListingResult<RecordId> listRecords) {
        StoreProtoModel.RecordIdList.Builder builder = StoreProtoModel.RecordIdList.newBuilder();
        List<RecordId> items = listRecords.getItems();
        for (RecordId recordId : items) {
            StoreProtoModel.RecordIdProto recordIdProto = transformFromRecordId(recordId);
            builder.addIdentifiers(recordIdProto);
        }
        // The token is copied only when present, because protobuf builder setters reject null.
        if (listRecords.getNextToken() != null) {
            builder.setNextToken(listRecords.getNextToken());
        }
        // The long total is narrowed to int for the proto field, so values beyond
        // Integer.MAX_VALUE do not keep their value.
        builder.setTotalCount((int) listRecords.getTotalCount());
        return builder.build();
    }

    @Override
    public StoreProtoModel.RecordList transformRecordList(ListingResult<Record> listRecords) {
        StoreProtoModel.RecordList.Builder builder = StoreProtoModel.RecordList.newBuilder();
        List<Record> items = listRecords.getItems();
        for (Record record : items) {
            StoreProtoModel.RecordProto recordProto = transformFromRecord(record);
            builder.addRecord(recordProto);
        }
        if (listRecords.getNextToken() != null) {
            builder.setNextToken(listRecords.getNextToken());
        }
        builder.setTotalCount((int) listRecords.getTotalCount());
        return builder.build();
    }

    @Override
    public void transformBatchFromProto(DefaultBatchBuilder batchBuilder, StoreProtoModel.RecordModificationRequest modificationRequest) {
        //event tag
        batchBuilder.withEventTag(modificationRequest.getEventTag());
        //modifications
        List<StoreProtoModel.RecordModification> modificationsList = modificationRequest.getModificationsList();
        // Modifications are appended to the batch in request order; the event tag set just before
        // applies to the whole batch.
        for (StoreProtoModel.RecordModification recordModification : modificationsList) {
            transformFromSingleProto(batchBuilder, recordModification);
        }
    }

    private void transformFromSingleProto(BatchBuilder batchBuilder, StoreProtoModel.RecordModification recordModification) {
        // The id is converted once up front and used by every branch, including delete.
        RecordId recordId = transformToRecordId(recordModification.getRecordId());
        StoreProtoModel.RecordModification.RecordModificationType modificationType = recordModification.getModificationType();
        RecordOperationBuilder recordOperationBuilder = null;
        // The four non-delete types share the same steps: get an operation builder from the batch
        // method that matches the type, apply the optional part modification, then apply the tag
        // changes.
        if (modificationType == StoreProtoModel.RecordModification.RecordModificationType.NEW_RECORD) {
            recordOperationBuilder = batchBuilder.addRecord(recordId);
            if (recordModification.hasPartModification()) {
                transformPartModification(recordOperationBuilder, recordModification.getPartModification());
            }
            transformRecordTags(recordOperationBuilder, recordModification);
        } else if (modificationType == StoreProtoModel.RecordModification.RecordModificationType.ADD_OR_REPLACE_RECORD) {
            recordOperationBuilder = batchBuilder.addOrReplaceRecord(recordId);
            if (recordModification.hasPartModification()) {
                transformPartModification(recordOperationBuilder, recordModification.getPartModification());
            }
            transformRecordTags(recordOperationBuilder, recordModification);
        } else if (modificationType == StoreProtoModel.RecordModification.RecordModificationType.ADD_OR_UPDATE_RECORD) {
            recordOperationBuilder = batchBuilder.addOrUpdateRecord(recordId);
            if (recordModification.hasPartModification()) {
                transformPartModification(recordOperationBuilder, recordModification.getPartModification());
            }
            transformRecordTags(recordOperationBuilder, recordModification);
        } else if (modificationType == StoreProtoModel.RecordModification.RecordModificationType.MODIFY_RECORD) {
            recordOperationBuilder = batchBuilder.onRecord(recordId);
            if (recordModification.hasPartModification()) {
                transformPartModification(recordOperationBuilder, recordModification.getPartModification());
            }
            transformRecordTags(recordOperationBuilder, recordModification);
        } else if (modificationType == StoreProtoModel.RecordModification.RecordModificationType.DELETE_RECORD) {
            // Deletion takes only the id; any part modification or tags in the message are
            // ignored.
            batchBuilder.deleteRecord(recordId);
        } else {
            // An unrecognised type throws; the exception leaves executeBatch before
            // batchBuilder.execute(), so nothing from the request is executed.
            throw new IllegalArgumentException("Unknown modification type [" + modificationType + "]");
        }
    }

    private void transformRecordTags(RecordOperationBuilder recordOperationBuilder, StoreProtoModel.RecordModification recordModification) {
        // Replacement happens only when the flag is both present and true; an absent flag means
        // the new tags are added to the old ones.
        boolean replaceOldTags = recordModification.hasReplaceOldTags() && recordModification.getReplaceOldTags();
        if (recordModification.getNewTagsCount() > 0) {
            String[] newTags = recordModification.getNewTagsList().toArray(new String[] {});
            // Example: replaceOldTags=true, newTags=[a], deleteTags=[b] calls replaceTags(a) and
            // then removeTags(b); with no new tags the flag has no effect.
            if (replaceOldTags) {
                recordOperationBuilder.replaceTags(newTags);
            } else {
                recordOperationBuilder.addTags(newTags);
            }
        }
        // Removals are applied after any add or replace, so a tag listed in both new and delete
        // tags is handed to removeTags last.
        if (recordModification.getDeleteTagsCount() > 0) {
            String[] deleteTags = recordModification.getDeleteTagsList().toArray(new String[] {});
            recordOperationBuilder.removeTags(deleteTags);
        }
    }

    private void transformPartModification(RecordOperationBuilder recordOperationBuilder, StoreProtoModel.PartModification partModification) {
        StoreProtoModel.PartModification.PartModificationType modificationType = partModification.getModificationType();
        String partPath = partModification.getPartPath();
        // Each record modification carries at most one part modification, identified by its path.
        if (modificationType == StoreProtoModel.PartModification.PartModificationType.DELETE_PART) {
            recordOperationBuilder.removeParts(partPath);
        } else if (modificationType == StoreProtoModel.PartModification.PartModificationType.MODIFY_PART) {
            // MODIFY_PART only sets the part's tags; an empty tag list is passed on as an empty
            // array.
            PartOperationBuilder partOperationBuilder = recordOperationBuilder.onPart(partPath);
            String[] tags = partModification.getNewTagsList().toArray(new String[] {});
            partOperationBuilder.setPartTags(tags);
        } else if (modificationType == StoreProtoModel.PartModification.PartModificationType.NEW_BINARY_PART) {
            // The whole binary payload is copied into memory and wrapped in an in-memory stream
            // for the batch builder.
            byte[] byteArray = partModification.getBinaryData().toByteArray();
            InputStream data = new ByteArrayInputStream(byteArray);
            String[] tags = partModification.getNewTagsList().toArray(new String[] {});
            // New binary parts are always stored as PartType.DERIVED; the request has no field
            // that chooses the type.
            recordOperationBuilder.addOrUpdateBinaryPart(PartType.DERIVED, partPath, data, tags);
        } else if (modificationType == StoreProtoModel.PartModification.PartModificationType.NEW_TEXT_PART) {
            String text = partModification.getText();
            String[] tags = partModification.getNewTagsList().toArray(new String[] {});
            // Text parts follow the same rule and are also always created as DERIVED.
            recordOperationBuilder.addOrUpdateTextPart(PartType.DERIVED, partPath, text, tags);
        } else {
            // An unknown part modification type throws the same way as an unknown record type,
            // which stops the whole batch before it is executed.
            throw new IllegalArgumentException("Unknown modification type [" + modificationType + "]");
        }
    }

}
