package pl.edu.sybeto.synat.api.services.store;

import java.util.List;

import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Read access to the records of a store.
 */
public interface FetchDataStore {

	/**
	 * @param partPaths paths of the parts to fetch
	 * @return the record, or null when there is none of this id
	 */
	Record fetchRecord(RecordId id, String... partPaths);

	/**
	 * @return the records found, in the order of the ids; missing ones are skipped
	 */
	List<Record> fetchRecords(List<RecordId> ids, String... partPaths);

	/**
	 * First page of the ids of records meeting the conditions.
	 */
	ListingResult<RecordId> listRecords(RecordConditions conditions, int limit);

	/**
	 * Next page of the ids of records meeting the conditions.
	 * 
	 * @param previousToken token of the previous page, null for the first page
	 */
	ListingResult<RecordId> listRecords(RecordConditions conditions, String previousToken, int limit);
}
