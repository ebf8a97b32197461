/*
 * Makes every call to the fulltext index throw and indexes an empty document list. The processor
 * must then remove the context's ids to mark and set its "warning" flag, so that a failed batch
 * leaves no records to be marked indexed.
 */
package pl.edu.sybeto.synat.services.process.index.util;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;

public class CollectionDocumentIndexingProcessorTest {

    @Test
    public void failedIndexingWarnsAndClearsIdsToMark() {
        // A dynamic proxy whose handler throws for every method, so any call into the index fails.
        FulltextIndexService index = (FulltextIndexService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { FulltextIndexService.class }, (proxy, method, args) -> {
                    throw new IllegalStateException("index down");
                });
        ProcessContext ctx = new ProcessContext("p1");
        // The context starts with one id, "c1", to mark.
        ctx.storeAuxParam("idsToMarkKey", new ArrayList<String>(Collections.singletonList("c1")));

        new CollectionDocumentIndexingProcessor(index).indexDocuments(new ArrayList<FulltextIndexDocument>(), ctx);

        assertNull(ctx.getAuxParam("idsToMarkKey"));
        assertEquals(ctx.getAuxParam("warning"), Boolean.TRUE);
    }
}
