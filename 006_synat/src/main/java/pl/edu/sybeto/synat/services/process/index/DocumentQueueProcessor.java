package pl.edu.sybeto.synat.services.process.index;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.IndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

/**
 * Document index queue processor. Current implementation puts all the messages to the queue and processes them
 * one-by-one.
 */
public class DocumentQueueProcessor extends Thread {

    private static final Logger LOG = LoggerFactory.getLogger(DocumentQueueProcessor.class);

    private final Store store;

    private final IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> indexService;

    /**
     * Constructor parameters pass neccessary variables for queue processing
     *
     * @param store - store where indexing state is saved
     * @param indexService - fulltext index service receiving the documents
     */
    public DocumentQueueProcessor(Store store,
            IndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> indexService) {
        this.store = store;

        this.indexService = indexService;
    }


    /**
     * Queue stores entries filled by external classes. Queue is very simple and processes all items sequentially, one-by-one
     */
    private final BlockingQueue<DocumentsEntry> queue = new LinkedBlockingQueue<DocumentsEntry>();


    /**
     * Saves entries to index via indexService in a single batch and then stores the indexing state.
     * On failure the batch is rolled back.
     *
     * @param data - data entries pointed for indexing
     * @param ctx - original process context
     */
    private void executeSingleData(Collection<FulltextIndexDocument> data, ProcessContext ctx) {
        // Each entry is its own batch: one failure rolls back only that entry's documents.
        try {
            indexService.beginBatch();
            indexService.addDocuments(data);
            
            indexService.commitBatch();

            // The indexing state is saved only after commitBatch() has returned.
            WriterUtils.saveIndexInfo(ctx, store, "/status/indexing/fulltext");
        } catch (Exception e) {
        	// Also runs if beginBatch() itself threw.
        	indexService.rollbackBatch();
            WriterUtils.logWarning(ctx);
            throw new RuntimeException(e);
        } finally {
            // Runs on success and on failure, so the key is always cleared once this batch has
            // been handled.
            ctx.storeAuxParam("idsToMarkKey", null);
        }
    }

    /**
     * Internal class storing single entry to the queue
     *
     */
    private static class DocumentsEntry {
        private final Collection<FulltextIndexDocument> data;

        private final ProcessContext ctx;

        public DocumentsEntry(Collection<FulltextIndexDocument> data, ProcessContext ctx) {
            this.data = data;
            this.ctx = ctx;
        }
    }

    /**
     * This method adds new entry to the queue
     *
     * @param data - data for indexing
     * @param ctx - process context
     */
    public void addDocuments(Collection<FulltextIndexDocument> data, ProcessContext ctx) {
        DocumentsEntry entry = new DocumentsEntry(data, ctx);
        // The queue is unbounded, so adding never blocks the caller. Entries are indexed in
        // insertion order on this thread.
        queue.add(entry);
    }

    @Override
    public void run() {
        while (true) {
            try {
                // A failed batch is logged and the queue goes on with the next entry. Only an
                // interrupt during take() stops the loop on purpose.
                DocumentsEntry entry = queue.take();
                executeSingleData(entry.data, entry.ctx);
            } catch (InterruptedException e) {
                break;
            } catch (RuntimeException e) {
                LOG.error("Indexing of a queue entry failed", e);
            }
        }
    }

}
