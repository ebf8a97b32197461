/*
 * Declares the conversions StoreController needs between protobuf messages and store domain types.
 * These turn records and record lists into protobuf, and protobuf ids and conditions into domain
 * objects. They also turn listing results, with their paging token and total count, into protobuf
 * lists, and replay a modification request onto a batch builder.
 */
package pl.edu.sybeto.synat.services.store.mongodb.web;

import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel;
import pl.edu.sybeto.synat.common.ListingResult;

public interface StoreProtoBufServiceTransformer {

    StoreProtoModel.RecordProto transformFromRecord(Record object);

    List<RecordId> transformToRecordIdList(List<StoreProtoModel.RecordIdProto> recordIdProtos);

    StoreProtoModel.RecordList transformRecordList(List<Record> records);

    StoreProtoModel.RecordList transformRecordList(ListingResult<Record> listRecords);

    RecordConditions transformToRecordConditions(StoreProtoModel.RecordConditionsProto protoConditions);

    StoreProtoModel.RecordIdList transformRecordIdList(ListingResult<RecordId> listRecords);

    /**
     * Fills the builder it is given instead of returning a value; the caller must run execute
     * afterwards for anything to happen.
     */
    void transformBatchFromProto(DefaultBatchBuilder batchBuilder, StoreProtoModel.RecordModificationRequest modificationRequest);

}
