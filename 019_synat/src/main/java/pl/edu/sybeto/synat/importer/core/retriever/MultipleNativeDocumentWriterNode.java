/*
 * Stores retrieved documents in the data repository under the current process id, where each chunk
 * item is itself a list of documents. write flattens the nested lists and stores the documents one
 * at a time, so the process identifier holder must be set before the first write.
 */
package pl.edu.sybeto.synat.importer.core.retriever;

import java.util.List;

import org.springframework.batch.item.ItemWriter;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

public class MultipleNativeDocumentWriterNode implements ItemWriter<List<? extends DocumentWithAttachments>> {

    DataRepository repository;
    
  private ProcessIdentifierHolder processIdentifierHolder;
    
    public MultipleNativeDocumentWriterNode(DataRepository dataRepository) {
        this.repository = dataRepository;
    }
    
    public void setProcessIdentifierHolder(ProcessIdentifierHolder processIdentifierHolder) {
        this.processIdentifierHolder = processIdentifierHolder;
    }
    
    @Override
    public void write(List<? extends List<? extends DocumentWithAttachments>> listOfLists) throws Exception {
        for (List<? extends DocumentWithAttachments> docs: listOfLists) {

            for (DocumentWithAttachments doc: docs) {
                // serializes concurrent writes of documents with the same id
                synchronized (doc.getId().intern()) {
                    // Interning maps equal id strings to one shared instance, so writers holding
                    // different String objects with the same id still lock the same monitor.
                    // Documents with different ids are stored without waiting on each other.
                    repository.storeNativeDocumentWithAttachments(processIdentifierHolder.getProcessId(), doc);
                }
            }
            
        }
    }

}
