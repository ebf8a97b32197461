/*
 * Converts between the client-side store model and protobuf messages in both directions. Outgoing,
 * it builds fetch requests, query conditions and batch modification requests; incoming, it turns
 * record and identifier lists into Record objects and ListingResult pages. Record id conversion
 * comes from the inherited base transformer. Decoding runs transformToRecordList, then
 * transformToRecord, transformToPartMap and transformToPart. Encoding runs transformBatchToProto,
 * which makes one RecordModification per operation through transformSingleOperation. The
 * streamingSupport field must be set before any BINARY_URL part is decoded.
 */
package pl.edu.sybeto.synat.api.services.store.model.transformer;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.remoting.StreamingSupport;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AbstractAddOrUpdateRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrReplaceRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordBinaryPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddOrUpdateRecordTextPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.RemoveRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.ReplaceRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SetRecordPartTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.FetchRecordRequest;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.PartModification;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.PartModification.PartModificationType;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordConditionsProto;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordIdList;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordIdProto;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordList;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordModification;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordModification.RecordModificationType;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordModificationRequest;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordPartProto;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordPartProto.PartType;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel.RecordProto;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.ConverterUtils;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.services.remoting.api.http.transfer.SimpleInputStreamHandler;

/**
 * Implementation of the StoreProtoBufClientTransformer.
 * 
 */

public class StoreProtoBufClientTransformerImpl extends StoreProtoBufBaseTransformerImpl  implements StoreProtoBufClientTransformer {

	/**
	 * Read only when decoding BINARY_URL parts; it stays null until the setter runs, so such a
	 * part then fails with a NullPointerException while other part types still decode.
	 */
	private StreamingSupport streamingSupport;
	
	public void setStreamingSupport(StreamingSupport streamingSupport) {
		this.streamingSupport = streamingSupport;
	}
	
	/**
	 * A null ids list or null partPaths array is skipped, giving a request without ids or paths
	 * instead of an error; each input keeps its order in the message.
	 */
	@Override
	public FetchRecordRequest transformToRequest(List<RecordId> ids, String[] partPaths) {
		FetchRecordRequest.Builder builder = FetchRecordRequest.newBuilder();
		if (partPaths != null) {
			for (String path : partPaths) {
				builder.addPartPaths(path);
			}
		}
		if (ids != null) {
			for (RecordId recordId : ids) {
				RecordIdProto recordIdProto = transformFromRecordId(recordId);
				builder.addRecordId(recordIdProto);
			}
		}
		return builder.build();
	}
	
	 @Override
	 public List<Record> transformToRecordList(RecordList recordList) {
	        // Returns an empty list, never null, when recordList is null, and keeps the order of
	        // the protos.
	        List<Record> records = new ArrayList<Record>();
	        if (recordList != null) {
	            for (RecordProto recordProto : recordList.getRecordList()) {
	                Record rec = transformToRecord(recordProto);
	                records.add(rec);
	            }
	        }
	        return records;
	    }
	
	@Override
	public ListingResult<Record> transformToRecordListingResult(RecordList recordList) {
		// Unlike transformToRecordList, this reads the next token and total count straight from
		// recordList, so a null list throws a NullPointerException. getNextToken returns the
		// field's default when it is unset, whereas transformToListingRecordId maps an unset token
		// to null.
		ListingResult<Record> records = new ListingResult<Record>(transformToRecordList(recordList), recordList.getNextToken(), recordList.getTotalCount());
		return records;
	}
	
	/**
	 * Rebuilds one Record from its proto: the id goes through the base transformer, the timestamp
	 * through ConverterUtils, and the tags go into a HashSet, so duplicate tags collapse into one.
	 */
	private Record transformToRecord(RecordProto recordProto) {
		RecordId recordId = transformToRecordId(recordProto.getIdentifier());
		boolean deleted = recordProto.getDeleted();
		Date date = ConverterUtils.transformToDate(recordProto.getTimestamp());
		List<String> tagsList = recordProto.getTagsList();
		Map<String, AbstractRecordPart> parts = transformToPartMap(recordProto.getPartsList(), recordId);
		Record record = new Record(recordId, deleted, date, new HashSet<String>(tagsList), parts);
		return record;
	}
	
	private Map<String,AbstractRecordPart> transformToPartMap(List<RecordPartProto> partsList, RecordId recordId) {
		Map<String, AbstractRecordPart> partMap = new HashMap<String, AbstractRecordPart>();
		// Parts are keyed by path; if two protos share a path, the later one replaces the earlier
		// in the map.
		for (RecordPartProto recordPartProto : partsList) {
			String partName = recordPartProto.getPath();
			AbstractRecordPart part = transformToPart(recordPartProto, partName, recordId);
			partMap.put(partName, part);
		}

		return partMap;
	}
	
	/**
	 * Chooses the part class from the proto's type. TEXT keeps the text. BINARY holds the inlined
	 * bytes in memory. BINARY_URL gets a handler from streamingSupport for the URL. Both binary
	 * kinds take their length from the binaryLength field rather than from the data. Any other
	 * type throws NotImplementedException.
	 */
	private AbstractRecordPart transformToPart(RecordPartProto recordPartProto, String partName, RecordId recordId) {
		PartType partType = recordPartProto.getType();
		Date partTimestamp = ConverterUtils.transformToDate(recordPartProto.getTimestamp());
		Set<String> partTagsSet = new HashSet<String>(recordPartProto.getTagsList());
		AbstractRecordPart recordPart;
		if (partType == PartType.TEXT) {
			recordPart = new TextRecordPart(partName, partTimestamp, partTagsSet, recordPartProto.getText());
		} else if (partType == PartType.BINARY) {
			// The whole inlined payload is copied into a byte array here, so a large part is held
			// in memory in full.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(recordPartProto.getBinaryData().toByteArray());
			InputStreamHandler handler = new SimpleInputStreamHandler(inputStream);
			recordPart = new BinaryRecordPart(partName, partTimestamp, partTagsSet, handler, recordPartProto.getBinaryLength());
		}  else if (partType == PartType.BINARY_URL) {
			// The part reads its content through the handler made from the URL, rather than from
			// bytes carried in the message.
			InputStreamHandler handler = streamingSupport.createInputStreamHandlerByUrl(recordPartProto.getUrl());
			recordPart = new BinaryRecordPart(partName, partTimestamp, partTagsSet, handler, recordPartProto.getBinaryLength());
		} else {
			throw new NotImplementedException("PartType [" + partType + "] Not supported yet");
		}

		return recordPart;
	}

	@Override
	public ListingResult<RecordId> transformToListingRecordId(RecordIdList result) {
		List<RecordId> idList = transformToRecordIdList(result.getIdentifiersList());
        String nextToken;
        // hasNextToken tells an unset token from a set one, so the returned page gets null as its
        // next token when the message has none.
        if (result.hasNextToken()) {
        	nextToken = result.getNextToken();
        } else {
        	nextToken = null;
        }
        long totalCount = result.getTotalCount();
        return new ListingResult<RecordId>(idList, nextToken, totalCount);
	}

	@Override
	public RecordConditionsProto transformFromRecordConditions(RecordConditions conditions, String previousToken, int limit) {
		// conditions must not be null; its four collections are copied as they are into the
		// repeated fields.
		RecordConditionsProto.Builder builder = RecordConditionsProto.newBuilder();
		builder.addAllTags(conditions.getTags());
		builder.addAllNegativeTags(conditions.getNegativeTags());
		builder.addAllParts(conditions.getParts());
		builder.addAllNegativeParts(conditions.getNegativeParts());
		// The protobuf setter rejects null, so the token is set only when one is given; the limit
		// is always set, zero included.
		if (previousToken != null) {
			builder.setPreviousToken(previousToken);
		}
		builder.setLimit(limit);
		return builder.build();
	}

	@Override
	public RecordModificationRequest transformBatchToProto(BatchOperations batchOperations) {
		String eventTag = batchOperations.getEventTag();
		RecordModificationRequest.Builder builder = RecordModificationRequest.newBuilder();
		// A batch without an event tag leaves the field unset (the protobuf setter rejects null).
		if (eventTag != null) {
			builder.setEventTag(eventTag);
		}
		for (SingleOperation singleOperation : batchOperations.getOperations()) {
			RecordModification recordModification = transformSingleOperation(singleOperation);
			builder.addModifications(recordModification);
		}
		return builder.build();
	}

	/**
	 * Every modification carries the operation's record id. The first matching instanceof branch
	 * decides the rest, so a subtype placed after its supertype would take the supertype's branch.
	 * The part-adding operations are tested first and all become MODIFY_RECORD with a single
	 * PartModification.
	 */
	private RecordModification transformSingleOperation(SingleOperation singleOperation) {
		RecordId recordId = singleOperation.getRecordId();
		RecordIdProto recordIdProto = transformFromRecordId(recordId);
		RecordModification.Builder recordBuilder = RecordModification.newBuilder();
		recordBuilder.setRecordId(recordIdProto);

		if (singleOperation instanceof AbstractAddOrUpdateRecordPart) {
			AbstractAddOrUpdateRecordPart newPart = (AbstractAddOrUpdateRecordPart)singleOperation;
			recordBuilder.setModificationType(RecordModificationType.MODIFY_RECORD);
			
			PartModification.Builder partBuilder = PartModification.newBuilder();
			// An empty tag array adds no tags; getTags() must not return null, or this line
			// throws.
			if (newPart.getTags().length > 0) {
				partBuilder.addAllNewTags(Arrays.asList(newPart.getTags()));
			}
			partBuilder.setPartPath(newPart.getPath());
			
			// Any part operation that is not binary is cast to the text variant, so a further
			// subclass of AbstractAddOrUpdateRecordPart would fail with a ClassCastException.
			if(singleOperation instanceof AddOrUpdateRecordBinaryPart) {
				AddOrUpdateRecordBinaryPart addBinaryPart = (AddOrUpdateRecordBinaryPart)singleOperation;
				partBuilder.setModificationType(PartModificationType.NEW_BINARY_PART);
				try {
					// Reads the whole stream into memory before copying it into a ByteString; a
					// read failure becomes a GeneralBusinessException that aborts the batch.
					ByteString binaryData = ByteString.copyFrom(IOUtils.toByteArray(addBinaryPart.getData()));
					partBuilder.setBinaryData(binaryData);
				} catch (IOException e) {
					throw new GeneralBusinessException("Exception while copying stream ", e);
				}
			} else {
				AddOrUpdateRecordTextPart addTextPart = (AddOrUpdateRecordTextPart)singleOperation;
				partBuilder.setModificationType(PartModificationType.NEW_TEXT_PART);
				partBuilder.setText(addTextPart.getTextContent());
			}
			/*
			 * Only one part modification is allowed in vo object
			 */
			recordBuilder.setPartModification(partBuilder.build());
		} else if (singleOperation instanceof AddRecord) {
			// The whole-record operations AddRecord, AddOrReplaceRecord, AddOrUpdateRecord and
			// RemoveRecord carry only the id and a modification type, with no tags or parts.
			recordBuilder.setModificationType(RecordModificationType.NEW_RECORD);
		} else if (singleOperation instanceof AddOrReplaceRecord) {
			recordBuilder.setModificationType(RecordModificationType.ADD_OR_REPLACE_RECORD);
		} else if (singleOperation instanceof AddOrUpdateRecord) {
			recordBuilder.setModificationType(RecordModificationType.ADD_OR_UPDATE_RECORD);
		} else if (singleOperation instanceof SetRecordPartTags) {
			// Part tags are sent as a MODIFY_PART change on the given path, nested in a
			// MODIFY_RECORD; unlike a new-part operation, an empty tag array is still passed to
			// addAllNewTags.
			SetRecordPartTags addPartTags = (SetRecordPartTags)singleOperation;
			recordBuilder.setModificationType(RecordModificationType.MODIFY_RECORD);
			PartModification partModification = PartModification.newBuilder().setPartPath(addPartTags.getPath())
					.setModificationType(PartModificationType.MODIFY_PART).addAllNewTags(Arrays.asList(addPartTags.getTags())).build(); 
			recordBuilder.setPartModification(partModification);
		} else if (singleOperation instanceof AddRecordTags) {
			// Record tags go into newTags without the replaceOldTags flag; ReplaceRecordTags below
			// sends the same field with the flag set to true.
			AddRecordTags addRecordTags = (AddRecordTags)singleOperation;
			recordBuilder.setModificationType(RecordModificationType.MODIFY_RECORD);
			recordBuilder.addAllNewTags(Arrays.asList(addRecordTags.getTags()));
		} else if (singleOperation instanceof RemoveRecord) {
			recordBuilder.setModificationType(RecordModificationType.DELETE_RECORD);
		} else if (singleOperation instanceof RemoveRecordPart) {
			RemoveRecordPart removePart = (RemoveRecordPart)singleOperation;
			recordBuilder.setModificationType(RecordModificationType.MODIFY_RECORD);
			for (String path : removePart.getPaths()) {
				PartModification partModification = PartModification.newBuilder().setPartPath(path)
						.setModificationType(PartModificationType.DELETE_PART).build();
				/*
				 * TODO: It should support many parts
				 */
				recordBuilder.setPartModification(partModification);
			}
		} else if (singleOperation instanceof RemoveRecordTags) {
			// Tags to remove travel in deleteTags, a separate field from newTags, under the same
			// MODIFY_RECORD type.
			RemoveRecordTags removeRecordTags = (RemoveRecordTags)singleOperation;
			recordBuilder.addAllDeleteTags(Arrays.asList(removeRecordTags.getTags()));
			recordBuilder.setModificationType(RecordModificationType.MODIFY_RECORD);
		} else if (singleOperation instanceof ReplaceRecordTags) {
			ReplaceRecordTags replaceRecordTags = (ReplaceRecordTags)singleOperation;
			recordBuilder.setModificationType(RecordModificationType.MODIFY_RECORD);
			recordBuilder.addAllNewTags(Arrays.asList(replaceRecordTags.getTags()));
			// This flag is the only thing that marks a tag replacement apart from an AddRecordTags
			// operation with the same tags.
			recordBuilder.setReplaceOldTags(true);
		} else {
			// The message names the runtime class of the operation, so a new SingleOperation
			// subclass fails here until a branch is added for it.
			throw new IllegalArgumentException("Unsupported operation type: " + singleOperation.getClass());
		}
		return recordBuilder.build();
	}
}
