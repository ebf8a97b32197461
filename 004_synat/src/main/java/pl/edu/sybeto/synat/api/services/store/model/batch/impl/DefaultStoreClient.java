/*
 * Gives callers a client over one stateless store: reads, listings and batch runs go straight to
 * it. Only listRecordIds and createBatchBuilder add anything, wrapping the store in a paging
 * iterator or a batch builder. The client holds no state of its own beyond the store reference.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.impl;

import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.RecordIdIterator;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.StoreClient;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Store client which delegates all requests to the given store.
 * 
 */
public class DefaultStoreClient implements StoreClient {

	/** Default page size used when iterating over record ids. */
	private final static int DEFAULT_LIMIT = 1000;

	/** Store implementation which will be used by this client to execute requests. */
	private final StatelessStore store;

	/**
	 * Constructor.
	 * 
	 * @param store store implementation
	 */
	public DefaultStoreClient(StatelessStore store) {
		this.store = store;
	}

	public String getServiceId() {
		return store.getServiceId();
	}

	@Override
	public Record fetchRecord(RecordId recordId, String... partPaths) {
		return store.fetchRecord(recordId, partPaths);
	}

	@Override
	public List<Record> fetchRecords(List<RecordId> recordIds, String... partPaths) {
		return store.fetchRecords(recordIds, partPaths);
	}

	@Override
	public ListingResult<RecordId> fetchRecordVersions(String uid, int limit) {
		return store.fetchRecordVersions(uid, limit);
	}

	@Override
	public ListingResult<RecordId> fetchRecordVersions(String uid, String resumptionToken, int limit) {
		return store.fetchRecordVersions(uid, resumptionToken, limit);
	}

	@Override
	public ListingResult<RecordId> listRecords(RecordConditions conditions, int limit) {
		return store.listRecords(conditions, limit);
	}

	@Override
	public ListingResult<RecordId> listRecords(RecordConditions conditions, String resumptionToken, int limit) {
		return store.listRecords(conditions, resumptionToken, limit);
	}

	@Override
	public Iterator<RecordId> listRecordIds(RecordConditions conditions) {
		// The iterator is given the store, the conditions and a page size of DEFAULT_LIMIT (1000);
		// this method makes no store call itself.
		return new RecordIdIterator(store, conditions, DEFAULT_LIMIT);
	}

	@Override
	public BatchBuilder createBatchBuilder() {
		// Each call returns a new builder with its own empty operation list, so builders from one
		// client never share queued operations.
		return new DefaultBatchBuilder(store);
	}

	public void executeBatch(BatchOperations batchOperations) {
		// Sends an already built batch straight to the store; unlike DefaultBatchBuilder.execute,
		// nothing is cleared afterwards.
		store.executeBatch(batchOperations);
	}

}
