/*
 * Deletes a batch of indexed documents by id through the full-text index service. Any exception is
 * logged and swallowed, and the "idsToMarkKey" auxiliary parameter is set to null on every path.
 */
package pl.edu.sybeto.synat.services.process.index.util;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.index.IndexDocumentRemovingProcessor;

public class CollectionIndexDocumentRemovingProcessor implements IndexDocumentRemovingProcessor {

    private static final Logger logger = LoggerFactory.getLogger(CollectionIndexDocumentRemovingProcessor.class);

    private final FulltextIndexService indexService;

    public CollectionIndexDocumentRemovingProcessor(FulltextIndexService indexService) {
        this.indexService = indexService;
    }

    @Override
    public void removeIndexedDocuments(Collection<String> ids, ProcessContext ctx) {
        try {
            indexService.deleteDocuments(ids);
        } catch (Exception e) {
            logger.error("Exception was reported during removing documents from index.", e);
            // This return still runs the finally block. Unlike the indexing processor, no warning
            // is recorded on the context here.
            return;
        } finally {
            ctx.storeAuxParam("idsToMarkKey", null);
        }
    }
}
