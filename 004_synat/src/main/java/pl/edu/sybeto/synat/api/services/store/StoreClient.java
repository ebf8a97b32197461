package pl.edu.sybeto.synat.api.services.store;

import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Client-side facade of a store: reading, iterating over ids and building batches.
 */
public interface StoreClient {

	Record fetchRecord(RecordId recordId, String... partPaths);

	List<Record> fetchRecords(List<RecordId> recordIds, String... partPaths);

	ListingResult<RecordId> fetchRecordVersions(String uid, int limit);

	ListingResult<RecordId> fetchRecordVersions(String uid, String resumptionToken, int limit);

	/**
	 * Returns one page; its resumption token is passed to the overload below to get the next page.
	 */
	ListingResult<RecordId> listRecords(RecordConditions conditions, int limit);

	/**
	 * Continues a listing from the resumption token of the previous page; limit caps the page
	 * size.
	 */
	ListingResult<RecordId> listRecords(RecordConditions conditions, String resumptionToken, int limit);

	/**
	 * @return lazy iterator over the ids of all records meeting the conditions
	 */
	Iterator<RecordId> listRecordIds(RecordConditions conditions);

	/**
	 * @return new builder of a batch executed on the store
	 */
	BatchBuilder createBatchBuilder();
}
