package pl.edu.sybeto.synat.api.services.store.model.transformer;

import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.FetchRecordRequest;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordConditionsProto;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordIdList;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordList;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordModificationRequest;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Interface for StoreProtoBufClientTransformer.
 * 
 */
public interface StoreProtoBufClientTransformer {

    /**
     * Transforms list of record ids with parts to FetchRecordRequest
     * 
     * @param ids
     * @param partPaths
     * @return
     */
    FetchRecordRequest transformToRequest(List<RecordId> ids, String[] partPaths);

    /**
     * Transforms RecordList (proto object) to list of records
     * 
     * @param recordList
     * @return
     */
    List<Record> transformToRecordList(RecordList recordList);

    /**
     * Transforms RecordIdList (proto object) containing identifiers into ListingResult<RecordId>
     * 
     * @param recordIdList
     */
    ListingResult<RecordId> transformToListingRecordId(RecordIdList recordIdList);

    /**
     * Transforms RecordList (proto object) into ListingResult<Record>
     * 
     * @param recordList
     * @return
     */
    ListingResult<Record> transformToRecordListingResult(RecordList recordList);

    /**
     * Transforms RecordConditions into its proto version
     * @param conditions
     * @param previousToken
     * @param limit
     * @return
     */
    RecordConditionsProto transformFromRecordConditions(RecordConditions conditions, String previousToken, int limit);

    /**
     * Transforms BatchOperations to RecordModificationRequest (proto object)
     * @param request
     * @return
     */
	RecordModificationRequest transformBatchToProto(BatchOperations request);
}
