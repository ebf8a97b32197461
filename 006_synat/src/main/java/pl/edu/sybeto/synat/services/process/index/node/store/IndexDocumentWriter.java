/*
 * Hands each chunk of built index documents to the fulltext index in a single addDocuments call.
 */
package pl.edu.sybeto.synat.services.process.index.node.store;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;

/**
 * Flow node: adds the chunk's documents to the fulltext index.
 */
public class IndexDocumentWriter implements ItemWriter<FulltextIndexDocument> {

    private FulltextIndexService indexService;

    @Override
    public void write(List<? extends FulltextIndexDocument> documents) {
        // Copying into a new ArrayList gives the service a List of FulltextIndexDocument rather
        // than the wildcard-typed chunk list.
        indexService.addDocuments(new java.util.ArrayList<FulltextIndexDocument>(documents));
    }

    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }
}
