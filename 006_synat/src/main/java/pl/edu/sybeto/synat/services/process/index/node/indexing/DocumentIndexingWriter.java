/*
 * Passes each written chunk's documents to the injected DocumentIndexingProcessor, together with
 * the context field inherited from NodeStepListener.
 */
package pl.edu.sybeto.synat.services.process.index.node.indexing;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.process.index.DocumentIndexingProcessor;
import pl.edu.sybeto.synat.services.process.node.wrapper.springbatch.NodeStepListener;

/**
 * Flow node: hands the chunk's documents to an indexing processor (e.g. CollectionDocumentIndexingProcessor), with
 * the process context of the step.
 */
public class DocumentIndexingWriter extends NodeStepListener implements ItemWriter<FulltextIndexDocument> {

    private DocumentIndexingProcessor indexingProcessor;

    @Override
    public void write(List<? extends FulltextIndexDocument> documents) {
        // The copy turns the wildcard list into the collection type the processor takes, and the
        // processor's changes to it do not reach the chunk's list.
        indexingProcessor.indexDocuments(new ArrayList<FulltextIndexDocument>(documents), context);
    }

    public void setIndexingProcessor(DocumentIndexingProcessor indexingProcessor) {
        this.indexingProcessor = indexingProcessor;
    }
}
