/*
 * Stores a chunk of source documents with attachments in the data repository under the current
 * process id, after first tagging each document with the import definition id when one is
 * configured.
 */
package pl.edu.sybeto.synat.importer.core.retriever;

import java.util.List;

import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.ProcessIdentifierHolder;

public class SourceDocumentWriterNode implements ItemWriter<DocumentWithAttachments> {

    private final DataRepository repository;
    
    private ProcessIdentifierHolder processIdentifierHolder;
    
    private String definitionId;
    
    public SourceDocumentWriterNode(DataRepository dataRepository) {
        this.repository = dataRepository;
    }   
    
    @Override
    public void write(List<? extends DocumentWithAttachments> data) throws Exception {
    
        for(DocumentWithAttachments d:data) {
            // Every wrapped document must be a SourceImportDocument, or the cast throws
            // ClassCastException and nothing in the chunk is stored. When definitionId is null,
            // the loop tags nothing.
            if (definitionId != null) {
                ((SourceImportDocument)d.getDocument()).addSourceIdentifier("definitionId", definitionId);
            }
        }
        
        // Storing happens after the loop, so the repository receives documents that already carry
        // the definitionId source identifier.
        repository.storeSourceDocumentsWithAttachments(processIdentifierHolder.getProcessId(), data);
        
    }

    @Required
    public void setProcessIdentifierHolder(ProcessIdentifierHolder processIdentifierHolder) {
        this.processIdentifierHolder = processIdentifierHolder;
    }
    
    /**
     * Setting this to null turns off the tagging in write.
     */
    @Required
    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }
}
