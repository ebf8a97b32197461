package pl.edu.sybeto.synat.services.process.index.node.indexing;

import java.util.ArrayList;
import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.index.DocumentQueueProcessor;
import pl.edu.sybeto.synat.services.process.index.WriterUtils;
import pl.edu.sybeto.synat.services.process.node.wrapper.springbatch.NodeStepListener;

/**
 * Flow node: puts the chunk's documents on the document queue (DocumentQueueProcessor), which indexes them in turn and
 * then marks their records as indexed. Each chunk gets its own copy of the step's process context, holding the ids
 * of its records (idsToMarkKey), since the queue reads it later on its own thread.
 */
public class DocumentQueueWriter extends NodeStepListener implements ItemWriter<FulltextIndexDocument> {

    private DocumentQueueProcessor queueProcessor;

    @Override
    public void write(List<? extends FulltextIndexDocument> documents) {
        // Document ids are later read as record ids by WriterUtils.saveIndexInfo, so a document's
        // id must be its record's id.
        ArrayList<String> ids = new ArrayList<String>();
        for (FulltextIndexDocument document : documents) {
            ids.add(document.getId());
        }
        // A context per chunk: storing the ids on the step's context would let the next chunk
        // overwrite them while the queue still holds the earlier documents.
        ProcessContext chunkContext = new ProcessContext(context.getProcessId(), context.getAuxParams());
        chunkContext.storeAuxParam(WriterUtils.IDS_TO_MARK_KEY, ids);
        queueProcessor.addDocuments(new ArrayList<FulltextIndexDocument>(documents), chunkContext);
    }

    public void setQueueProcessor(DocumentQueueProcessor queueProcessor) {
        this.queueProcessor = queueProcessor;
    }
}
