package pl.edu.sybeto.synat.importer.license.convesion;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;
import pl.edu.sybeto.synat.services.process.context.ProcessContext;
import pl.edu.sybeto.synat.services.process.node.ProcessingNode;

/**
 * Class which receives the source informations, reades a Y record from the store
 * with the ID given in the {@link SourceImportDocument} parameter and passes
 * the information to the {@link DocumentReader} for further processing.
 * 
 *
 */
public class StoreSourceDocumentReader implements ProcessingNode<SourceImportDocument, DocumentWithAttachments> {

    /**
     * Stateless store for reading YRecords from the store.
     */
    private Store store;
    
    /**
     * Document reader for processing previously fetched Y record.
     */
    private DocumentReader documentReader;
    
    
    
    @Override
    public DocumentWithAttachments process(SourceImportDocument input, ProcessContext ctx) {
        // The content argument is a one-element array holding null, unlike the null array
        // SimpleStoreHolder passes.
        YRecord record = store.fetchRecord(new YRecordId(input.getId()), new String[] {null});
        // There is no null check here, so a missing record reaches DocumentReader, which then
        // throws NullPointerException on getIdentifier.
        return documentReader.process(record, ctx);
    }

    
    
    ///////////////////////////// GETTERS && SETTERS ///////////////////////////
    
    @Required
    public void setStore(Store store) {
        this.store = store;
    }
    
    @Required
    public void setDocumentReader(DocumentReader documentReader) {
        this.documentReader = documentReader;
    }
    
}
