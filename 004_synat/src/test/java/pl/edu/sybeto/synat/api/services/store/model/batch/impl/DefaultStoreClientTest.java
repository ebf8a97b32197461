/*
 * Tests DefaultStoreClient, and methods that PagedStore inherits from StatelessStore, against an
 * in-memory store whose listing is paged by numeric tokens. The tests check that record ids are
 * read lazily and in order across pages. They also check that a batch builder sends its queued
 * operations as one batch in call order. Finally, they check that record contents and counts come
 * out of the id listing.
 */
package pl.edu.sybeto.synat.api.services.store.model.batch.impl;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecord;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.AddRecordTags;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.BatchOperations;
import pl.edu.sybeto.synat.api.services.store.model.batch.operations.SingleOperation;
import pl.edu.sybeto.synat.common.ListingResult;

public class DefaultStoreClientTest {

	/** Store holding record ids "r0".."r{n-1}"; pages are addressed by the index of their first id. */
	static class PagedStore implements StatelessStore {

		final int size;

		/**
		 * Counts listRecords calls, so the tests can check how many pages were requested.
		 */
		int listCalls;

		/**
		 * Each executed batch is stored with a copy of its operation list, so reuse or clearing of
		 * the caller's batch afterwards does not change what was recorded.
		 */
		final List<BatchOperations> batches = new ArrayList<BatchOperations>();

		PagedStore(int size) {
			this.size = size;
		}

		@Override
		public ListingResult<RecordId> listRecords(RecordConditions conditions, String previousToken, int limit) {
			listCalls++;
			// The token is the index of the first id on the page, and null starts at 0. The next
			// token is from plus limit while ids remain. For example, size 5, token 2 and limit 2
			// give r2 and r3 with next token 4, while token 4 gives r4 and a null next token.
			int from = previousToken == null ? 0 : Integer.parseInt(previousToken);
			List<RecordId> ids = new ArrayList<RecordId>();
			for (int i = from; i < Math.min(size, from + limit); i++) {
				ids.add(new RecordId("r" + i));
			}
			String next = from + limit < size ? String.valueOf(from + limit) : null;
			// The total is always the full size, whatever the conditions.
			return new ListingResult<RecordId>(ids, next, size);
		}

		@Override
		public ListingResult<RecordId> listRecords(RecordConditions conditions, int limit) {
			return listRecords(conditions, null, limit);
		}

		@Override
		public Record fetchRecord(RecordId id, String... partPaths) {
			// Every id yields a record, whatever part paths are asked for; the remaining
			// constructor arguments stay false and null.
			return new Record(id, false, null, null, null);
		}

		@Override
		public List<Record> fetchRecords(List<RecordId> ids, String... partPaths) {
			List<Record> records = new ArrayList<Record>();
			for (RecordId id : ids) {
				records.add(fetchRecord(id));
			}
			return records;
		}

		@Override
		public void executeBatch(BatchOperations batchOperations) {
			BatchOperations copy = new BatchOperations();
			copy.setOperations(new ArrayList<SingleOperation>(batchOperations.getOperations()));
			batches.add(copy);
		}

		@Override
		public String getServiceId() {
			return "store";
		}
	}

	@Test
	public void listRecordIdsReadsAllPagesLazily() {
		// Three calls for 2500 ids: with a page size of 1000, the tokens run null, 1000 and 2000,
		// and the third page returns no next token.
		PagedStore store = new PagedStore(2500);
		Iterator<RecordId> ids = new DefaultStoreClient(store).listRecordIds(new RecordConditions());
		int count = 0;
		while (ids.hasNext()) {
			// Checks order as well as count: ids must come out as r0, r1 and so on in sequence
			// across page boundaries.
			assertEquals(ids.next().getUid(), "r" + count++);
		}
		assertEquals(count, 2500);
		// Also shows that the iterator stops once the next token is null, without issuing one more
		// empty call.
		assertEquals(store.listCalls, 3);
	}

	@Test
	public void batchBuilderSendsQueuedOperationsInOrderOnce() {
		// An empty store is enough, because only executeBatch is used.
		PagedStore store = new PagedStore(0);
		RecordId id = new RecordId("r1");
		new DefaultStoreClient(store).createBatchBuilder().addRecord(id).addTags("a:1").execute();

		// A single batch shows the operations were sent together on execute, not one call per
		// builder step.
		assertEquals(store.batches.size(), 1);
		List<SingleOperation> operations = store.batches.get(0).getOperations();
		assertEquals(operations.size(), 2);
		assertTrue(operations.get(0) instanceof AddRecord);
		assertTrue(operations.get(1) instanceof AddRecordTags);
		// addTags took no id, so the builder carries r1 from addRecord onto the tag operation.
		assertEquals(operations.get(1).getRecordId(), id);
	}

	@Test
	public void storeListsRecordContentsAndCountsFromIdListing() {
		PagedStore store = new PagedStore(5);
		// Token 2 and limit 2 select r2 and r3, and the next token 4 is passed through from the id
		// listing.
		ListingResult<Record> page = store.listRecordContents(new RecordConditions(), "2", 2);
		assertEquals(page.getItems().size(), 2);
		assertEquals(page.getItems().get(0).getIdentifier().getUid(), "r2");
		assertEquals(page.getNextToken(), "4");
		// countRecords gives 5, which is the listing's total.
		assertEquals(store.countRecords(new RecordConditions()), 5);
	}
}
