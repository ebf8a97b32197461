/*
 * Spring Batch item writer that hands a whole chunk of retrieved documents to the data repository
 * in one call, tagged with the current process id.
 */
package pl.edu.sybeto.synat.importer.core.retriever;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

public class NativeDocumentWriterNode implements ItemWriter<DocumentWithAttachments> {

    private final DataRepository repository;
    
    private ProcessIdentifierHolder processIdentifierHolder;
    
    public NativeDocumentWriterNode(DataRepository dataRepository) {
        this.repository = dataRepository;
    }
    
    public void setProcessIdentifierHolder(ProcessIdentifierHolder processIdentifierHolder) {
        this.processIdentifierHolder = processIdentifierHolder;
    }
    
    @Override
    public void write(List<? extends DocumentWithAttachments> items) throws Exception {

        // The process id is read from the holder on every write rather than at construction, so
        // the holder must be set before the step runs. An empty chunk is passed to the repository
        // as it is.
        repository.storeNativeDocumentsWithAttachments(processIdentifierHolder.getProcessId(), items);
    }

}
