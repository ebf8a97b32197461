/*
 * Runs a DocumentQueueProcessor thread over a mocked store and index. The index rejects the first
 * addDocuments call and accepts the later ones. Two entries are queued, "bad" and then "good",
 * each with its own context listing its id to mark. The test then waits for the store to receive
 * the fulltext indexing status part.
 */
package pl.edu.sybeto.synat.services.process.index;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyCollectionOf;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * The document queue goes on with the next entry after one whose indexing failed, and marks that entry's
 * records indexed.
 */
public class DocumentQueueProcessorTest {

	@Test
	@SuppressWarnings("unchecked")
	public void queueGoesOnAfterAFailedEntry() {
		Store store = mock(Store.class);
		IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> index = mock(IndexService.class);
		// Stubbing chain: the first call throws, and every call after it does nothing.
		doThrow(new IllegalStateException("rejected")).doNothing().when(index).addDocuments(anyCollectionOf(FulltextIndexDocument.class));
		DocumentQueueProcessor queue = new DocumentQueueProcessor(store, index);
		// A daemon thread cannot keep the JVM alive if the interrupt in the finally block does not
		// stop it.
		queue.setDaemon(true);
		queue.start();
		try {
			for (String id : new String[] { "bad", "good" }) {
				ProcessContext context = new ProcessContext("p-" + id);
				// The ids to mark are given as a mutable ArrayList, not the fixed-size view from
				// Arrays.asList.
				context.storeAuxParam(WriterUtils.IDS_TO_MARK_KEY, new ArrayList<String>(Arrays.asList(id)));
				FulltextIndexDocumentImpl document = new FulltextIndexDocumentImpl();
				document.setId(id);
				queue.addDocuments(Collections.<FulltextIndexDocument> singletonList(document), context);
			}

			// The queue works on its own thread, so verification waits up to 5000 ms for
			// attachPart on the derived "/status/indexing/fulltext" part.
			verify(store, timeout(5000)).attachPart(any(YRecordId.class), eq(Store.PartType.DERIVED), eq("/status/indexing/fulltext"), anyString());
		} finally {
			// Interrupting in finally stops the queue thread even when the verification fails.
			queue.interrupt();
		}
	}
}
