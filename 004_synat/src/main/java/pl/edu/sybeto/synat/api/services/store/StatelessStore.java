package pl.edu.sybeto.synat.api.services.store;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.common.ListingResult;

/**
 * Record store service: records are read by id or listed by conditions, and changed by batches of
 * operations. The listing variants built on the basic calls are given here; a store may answer them
 * more directly. A store gives its record versions by overriding either
 * {@link #fetchRecordVersions(String)} or {@link #fetchRecordVersions(String, String, int)}.
 */
public interface StatelessStore extends FetchDataStore, Service {

	/**
	 * Executes all operations of the batch.
	 */
	void executeBatch(BatchOperations batchOperations);

	/**
	 * @return ids of all versions of the record
	 */
	default List<RecordId> fetchRecordVersions(String uid) {
		// Gathers every page, so the whole version list is held in memory.
		List<RecordId> result = new ArrayList<RecordId>();
		String token = null;
		do {
			// Pages of 1000 until the store gives no next token.
			ListingResult<RecordId> page = fetchRecordVersions(uid, token, 1000);
			result.addAll(page.getItems());
			token = page.getNextToken();
		} while (token != null);
		return result;
	}

	default ListingResult<RecordId> fetchRecordVersions(String uid, int limit) {
		// First page.
		return fetchRecordVersions(uid, null, limit);
	}

	/**
	 * Page of the versions of the record; the token is the position of the first version of the
	 * page.
	 */
	default ListingResult<RecordId> fetchRecordVersions(String uid, String previousToken, int limit) {
		// Lists all versions on every page call. A store must override one of the two variants, or
		// they call each other without end.
		List<RecordId> versions = fetchRecordVersions(uid);
		// The token is a start index; a non-numeric one throws NumberFormatException.
		int from = previousToken == null ? 0 : Integer.parseInt(previousToken);
		int to = Math.min(versions.size(), from + limit);
		// For example, with 25 versions and limit 10: null gives 0..9 and "10", "10" gives 10..19
		// and "20", and "20" gives 20..24 and null.
		String nextToken = to < versions.size() ? String.valueOf(to) : null;
		// Copied so that the page holds no view of the full list. The total count is all versions.
		return new ListingResult<RecordId>(new ArrayList<RecordId>(versions.subList(from, to)), nextToken, versions.size());
	}

	/**
	 * First page of the records meeting the conditions.
	 */
	default ListingResult<Record> listRecordContents(RecordConditions conditions, int limit) {
		return listRecordContents(conditions, null, limit);
	}

	default ListingResult<Record> listRecordContents(RecordConditions conditions, String previousToken, int limit) {
		ListingResult<RecordId> ids = listRecords(conditions, previousToken, limit);
		// Missing records are skipped, so a page may hold fewer records than ids. The token and
		// count are those of the id listing.
		List<Record> records = fetchRecords(ids.getItems());
		return new ListingResult<Record>(records, ids.getNextToken(), ids.getTotalCount());
	}

	/**
	 * @return number of records meeting the conditions
	 */
	default long countRecords(RecordConditions conditions) {
		return countRecords(conditions, null);
	}

	/**
	 * @return number of records meeting the conditions after the given page token
	 */
	default long countRecords(RecordConditions conditions, String previousToken) {
		// A page of one id is enough to learn the total count.
		return listRecords(conditions, previousToken, 1).getTotalCount();
	}
}
