/*
 * Simulates a fetch store holding recordAmount records with ids "1" to recordAmount. Listing pages
 * through the ids using the last returned index as its token. Fetching builds records through the
 * sample factory, except for ids at the head of the failure list, which are served once by the
 * failure factory. The failure list lives in a file or in memory, depending on the constructor.
 * Counting, version and multi-record calls return zero, null or an empty collection.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.ListingResult;

public class MockDataStore implements FetchDataStore {

	private RecordFactory sampleRecordFactory;
	private int recordAmount;
	/**
	 * Ids that should produce a failure record, consumed in order from the front.
	 */
	private ListWrapper failureOccurances;
	private RecordFactory failureRecordFactory;

	public MockDataStore(RecordFactory sampleRecordFactory, int recordAmount, String persistentFile){
		this.sampleRecordFactory = sampleRecordFactory;
		this.recordAmount = recordAmount;
		failureOccurances = new PersistentListWrapper(persistentFile);
	}
	
	public MockDataStore(RecordFactory sampleRecordFactory, int recordAmount){
		this.sampleRecordFactory = sampleRecordFactory;
		this.recordAmount = recordAmount;
		failureOccurances = new MemListWrapper();
	}

	@Override
	public Record fetchRecord(RecordId recordId, String... parts) {
		return generateRecord(recordId);
	}

	public ListingResult<RecordId> listRecords(RecordConditions conditions, int batchSize) {
		return listRecords(conditions, null, batchSize);
	}

	@Override
	public ListingResult<RecordId> listRecords(RecordConditions conditions, String previousToken, int batchSize) {
		// A non-numeric token makes the Integer conversion throw NumberFormatException.
		int recordIndex = getIndexValue(previousToken);
		List<RecordId> recordIds = new ArrayList<RecordId>();
		// Example: with 5 records and batch size 3, a null token yields ids 1 to 3 with next token
		// "3" and 2 remaining. The next call yields 4 and 5 with token "5". Later calls return an
		// empty list with token "5" again, so the token is never null.
		for (int i = 0; recordIndex < recordAmount && i < batchSize; i++) {
			recordIndex++;
			recordIds.add(new RecordId(recordIndex + ""));
		}
		return new ListingResult<RecordId>(recordIds, recordIndex + "", recordAmount - recordIndex);
	}

	private int getIndexValue(String previousToken){
		int result = 0;
		if(previousToken != null){
			result = new Integer(previousToken);
		}
		return result;
	}

	public ListingResult<Record> listRecordContents(RecordConditions conditions, int batchSize) {
		return listRecordContents(conditions, null, batchSize);
	}
	
	public ListingResult<Record> listRecordContents(RecordConditions conditions, String previousToken, int batchSize) {
		int recordIndex = getIndexValue(previousToken);
		List<Record> records = new ArrayList<Record>();
		for (int i = 0; recordIndex < recordAmount && i < batchSize; i++) {
			recordIndex++;
			records.add(generateRecord(recordIndex));
		}
		return new ListingResult<Record>(records, recordIndex + "", recordAmount - recordIndex);
	}

	private Record generateRecord(RecordId recordId) {
		// The uid is parsed as a long, so a non-numeric uid throws NumberFormatException.
		return generateRecord(new Long(recordId.getUid()));
	}
	
	private Record generateRecord(long id) {
		Record record = null;
		// The failure id is removed before the failure record is made. With a persistent list,
		// this also rewrites the file, so each listed failure fires only once.
		if(isFailureRecordShouldBeGenerated(id)){
			failureOccurances.remove(id);
			record = failureRecordFactory.createRecord(id + "");
		} else {
			record = sampleRecordFactory.createRecord(id + "");
		}
		return record;
	}

	private boolean isFailureRecordShouldBeGenerated(long recordId) {
		// Only the head is checked. Failures [4,2] make id 2 a normal record when it is fetched
		// before 4; with [2,4] both fail in turn.
		return failureOccurances != null && !failureOccurances.getList().isEmpty() && failureOccurances.getList().get(0).equals(recordId);
	}

	public List<Record> fetchRecords(List<RecordId> recordIds, String... partPaths) {
		return null;
	}

	public List<RecordId> fetchRecordVersions(String uid) {
		return null;
	}

	/**
	 * Must be set before any failure id is fetched, since generateRecord calls this factory
	 * without a null check.
	 */
	public void setFailureRecordFactory(RecordFactory failureRecordFactory) {
		this.failureRecordFactory = failureRecordFactory;
	}
	public void setFailurePlacesOfOccurance(List<Long> failurePlacesOfOccurance) {

		// Loads the failure ids only into a newly created list. When a persistent file already
		// existed, the failures still stored in it are kept and the argument is ignored.
		if(failureOccurances.isFirstTimeCreated()){
			failureOccurances.addAll(failurePlacesOfOccurance);
		}
	}

	public long countRecords(RecordConditions conditions, String previousToken) {
		return 0;
	}

	public long countRecords(RecordConditions conditions) {
		return 0;
	}

	public Collection<AbstractRecordPart> fetchRecordPartsByTags(RecordId id, List<String> tags) {
		return Collections.emptyList();
	}
}
