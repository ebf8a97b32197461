/*
 * Serves records one at a time to a Spring Batch step. read hands out records from a queue of ids
 * and refills the queue through a synchronized listing call when it runs dry. A null from read,
 * which the batch framework treats as end of input, comes only once the queue is still empty after
 * a refill attempt. The listing uses the current record conditions, which setJobParameters can
 * replace.
 */
package pl.edu.sybeto.synat.content.coansys.importer;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.ParseException;
import org.springframework.batch.item.UnexpectedInputException;

import pl.edu.sybeto.synat.api.services.store.FetchDataStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.content.coansys.importer.converter.JobParametersToRecordConditionsConverter;

/**
 * Reads records page by page. It lists up to bufferSize record ids from the store, then fetches
 * each record by id. The token for the next page, or for the current page while its ids remain queued,
 * is written to the execution context by update and read back by open.
 */
public class StoreReader implements ItemStreamReader<Record> {

	private final String previousTokenKey = "previousTokenKey";

	private final int bufferSize;

	private FetchDataStore fetchDataStore;

	/**
	 * Volatile because loadNewItems swaps in a new queue rather than refilling the old one, and
	 * reader threads must see the new reference.
	 */
	private volatile Queue<RecordId> items;

	private volatile String previousToken;

	/**
	 * Token that produced the page now queued, kept so update can point a restart back at that
	 * page.
	 */
	private volatile String pageToken;

	private volatile boolean exhausted;

	private RecordConditions recordConditions;

	public StoreReader(FetchDataStore fetchDataStore, int bufferSize) {
		this.fetchDataStore = fetchDataStore;
		this.bufferSize = bufferSize;

		this.items = new ConcurrentLinkedQueue<RecordId>();

		this.recordConditions = new RecordConditions();
	}

	@Override
	public Record read() throws Exception, UnexpectedInputException, ParseException, NonTransientResourceException {
		return readNextRecord();
	}

	private Record readNextRecord() {
		Record record = null;
		// Loops while ids remain but no record came back, which happens when another thread polled
		// the last id between the empty check and getRecord.
		do {
			if (items.isEmpty()) {
				loadNewItems();
			}
			record = getRecord();
		} while (!items.isEmpty() && record == null);
		return record;
	}

	private synchronized void loadNewItems() {
		// The check is repeated under the lock so that concurrent callers who all saw an empty
		// queue list only one page. Once a listing returns a null next token, later calls list
		// nothing.
		if (items.isEmpty() && !exhausted) {
			pageToken = previousToken;
			ListingResult<RecordId> listingResult = fetchDataStore.listRecords(recordConditions, previousToken, bufferSize);
			previousToken = listingResult.getNextToken();
			exhausted = previousToken == null;
			items = new ConcurrentLinkedQueue<RecordId>(listingResult.getItems());
		}
	}

	private Record getRecord() {
		RecordId recordId = items.poll();
		Record result = null;
		if (recordId != null) {
			result = fetchDataStore.fetchRecord(recordId);
			if (result == null) {
				// Throwing keeps a missing record from turning into a null, which read's caller
				// would take as the end of input.
				throw new RuntimeException("Could not fetch record: " + recordId);
			}
		}
		return result;
	}

	public void open(ExecutionContext executionContext) throws ItemStreamException {
		previousToken = executionContext.getString(previousTokenKey, null);
		// Clears the end flag so a reopened reader lists again from the restored token.
		exhausted = false;
	}

	public void update(ExecutionContext executionContext) throws ItemStreamException {
		// Example: a page listed with token "A" returns next token "B". While ids from it remain,
		// "A" is saved, so a restart lists that page again and re-reads records already handed
		// out. Once the queue is drained, "B" is saved.
		executionContext.putString(previousTokenKey, items.isEmpty() ? previousToken : pageToken);
	}

	public void close() throws ItemStreamException {
	}

	/**
	 * Synchronized with loadNewItems, so the conditions are not swapped while a page is being
	 * listed.
	 */
	public synchronized void setJobParameters(Map<String, ?> jobParameters) {
		this.recordConditions = new JobParametersToRecordConditionsConverter().convert(jobParameters);
	}

}
