/*
 * Hands a whole batch of full-text documents to the index service in one call. A failure is
 * caught, logged and passed to WriterUtils.logWarning with the process context rather than thrown.
 * The "idsToMarkKey" auxiliary parameter is set to null after every attempt.
 */
package pl.edu.sybeto.synat.services.process.index.util;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.index.DocumentIndexingProcessor;

public class CollectionDocumentIndexingProcessor implements DocumentIndexingProcessor {

    private final FulltextIndexService indexService;
    private static final Logger logger = LoggerFactory.getLogger(CollectionDocumentIndexingProcessor.class);

    public CollectionDocumentIndexingProcessor(FulltextIndexService indexService) {
        this.indexService = indexService;
    }

    @Override
    public void indexDocuments(Collection<FulltextIndexDocument> data, ProcessContext ctx) {
        try {
            // Any exception from addDocuments, checked or runtime, ends here, so one failed batch
            // never stops the calling process.
            indexService.addDocuments(data);
        } catch (Exception e) {
            logger.error("Exception was reported during adding document to index.", e);
            WriterUtils.logWarning(ctx);
        } finally {
            // Being in finally, this runs on both success and failure.
            ctx.storeAuxParam("idsToMarkKey", null);
        }
    }

}
