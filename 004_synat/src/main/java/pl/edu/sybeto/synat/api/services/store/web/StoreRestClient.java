/*
 * Implements the store operations over HTTP by turning each call's arguments into protobuf
 * messages with the transformer, sending them with the inherited restTemplate to an endpoint under
 * the inherited baseUrl, and turning the protobuf reply back into model objects. The single-record
 * and first-page methods delegate to their list and paged forms, so every fetch and every listing
 * goes through one request path each. The transformer stays null until initialize runs, so
 * setStreamingSupport has to be called before initialize and no store call may be made before it.
 */
package pl.edu.sybeto.synat.api.services.store.web;

import java.util.Collections;
import java.util.List;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.remoting.StreamingSupport;
import pl.edu.sybeto.synat.api.services.remoting.StreamingSupportAware;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel;
import pl.edu.sybeto.synat.api.services.store.model.transformer.StoreProtoBufClientTransformer;
import pl.edu.sybeto.synat.api.services.store.model.transformer.StoreProtoBufClientTransformerImpl;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.services.remoting.api.http.ServiceRestClientBase;

public class StoreRestClient extends ServiceRestClientBase implements StatelessStore, StreamingSupportAware {

	/**
	 * Built only in initialize and used in both directions by every remote call: arguments to
	 * request messages, and replies to model objects.
	 */
	private StoreProtoBufClientTransformer transformer;
	
	/**
	 * Read only in initialize and handed to the transformer there, so calling the setter after
	 * initialize does not reach the transformer already in use.
	 */
	private StreamingSupport streamingSupport;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Record fetchRecord(RecordId id, String... partPaths) {
		// Wrapping the id in a one-element list lets a single fetch reuse the batch request and
		// endpoint.
		List<RecordId> recordList = Collections.singletonList(id);
		List<Record> records = fetchRecords(recordList, partPaths);
		// One requested id must give at most one record; a larger reply fails this Spring
		// assertion with an IllegalArgumentException, and an empty reply means the record was not
		// found, so null is returned.
		Assert.isTrue(records.size() <= 1);
		if (records.size() == 0) {
			return null;
		} else {
			return records.iterator().next();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<Record> fetchRecords(List<RecordId> ids, String... partPaths) {
		StoreProtoModel.FetchRecordRequest request = transformer.transformToRequest(ids, partPaths);
		String url = baseUrl + "/fetchRecords";
		StoreProtoModel.RecordList response = restTemplate.postForObject(url, request, StoreProtoModel.RecordList.class);
		return transformer.transformToRecordList(response);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<RecordId> fetchRecordVersions(String uid) {
		// The uid fills the {recordId} template variable, which RestTemplate expands and encodes
		// into the URL.
		String url = baseUrl + "/fetchRecordVersions/{recordId}";
		StoreProtoModel.RecordIdList recordIdList = restTemplate.getForObject(url, StoreProtoModel.RecordIdList.class, uid);
		// The reply is read with the same conversion as a listing, and only its items are
		// returned; anything else the listing result carries is dropped.
		ListingResult<RecordId> result = transformer.transformToListingRecordId(recordIdList);
		return result.getItems();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListingResult<RecordId> listRecords(RecordConditions conditions, int limit) {
		// A null token asks for the first page of matching ids.
		return listRecords(conditions, null, limit);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListingResult<RecordId> listRecords(RecordConditions conditions, String previousToken, int limit) {
		// The paging token and limit go inside the conditions message; to continue a listing, pass
		// the token from the previous result.
		StoreProtoModel.RecordConditionsProto conditionsProto = transformer.transformFromRecordConditions(conditions, previousToken, limit);
		String url = baseUrl + "/listRecordIds";
		StoreProtoModel.RecordIdList result = restTemplate.postForObject(url, conditionsProto, StoreProtoModel.RecordIdList.class);
		return transformer.transformToListingRecordId(result);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void executeBatch(BatchOperations batchOperations) {
		StoreProtoModel.RecordModificationRequest request = transformer.transformBatchToProto(batchOperations);
		String url = baseUrl + "/executeBatch";
		// The reply body is not used; Object.class only lets the POST complete.
		restTemplate.postForObject(url, request, Object.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getServiceId() {
		String url = baseUrl + "/serviceId";
		return restTemplate.getForObject(url, String.class);
	}
	
	public void setStreamingSupport(StreamingSupport streamingSupport) {
		this.streamingSupport = streamingSupport;
	}

	@Override
	public void initialize() {
		// Base initialization runs before the transformer is built with the current streaming
		// support.
		super.initialize();
		StoreProtoBufClientTransformerImpl clientTransformer = new StoreProtoBufClientTransformerImpl();
		clientTransformer.setStreamingSupport(streamingSupport);
		transformer = clientTransformer;
	}

}
