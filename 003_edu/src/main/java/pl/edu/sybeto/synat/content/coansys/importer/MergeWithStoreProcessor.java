package pl.edu.sybeto.synat.content.coansys.importer;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.coansys.models.DocumentProtos;
import pl.edu.sybeto.synat.content.coansys.importer.model.DocumentWithWrapper;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;

/**
 * Merge imported document with an existing document in store, providing modified document.
 * If corresponding document is not found, processor will ignore imported document.
 */
public class MergeWithStoreProcessor implements ItemProcessor<DocumentProtos.DocumentWrapper, DocumentWithWrapper> {

    private DocumentRepository documentRepository;

    @Override
    public DocumentWithWrapper process(DocumentProtos.DocumentWrapper doc) throws Exception {
        // The wrapper's row id is used as the store id; a null result fails the instanceof test
        // below, so missing documents are dropped too.
        NativeDocument nativeDocument = documentRepository.fetchDocument(doc.getRowId());
        //omit any non-Document objects
        if (nativeDocument instanceof Document) {
            Document document = (Document) nativeDocument;
            return new DocumentWithWrapper(document, doc);
        } else {
            // Returning null from an ItemProcessor filters the item out of the Spring Batch chunk,
            // so nothing is written for it.
            return null;
        }
    }

    /**
     * Spring fails context startup if this property is not set.
     */
    @Required
    public void setDocumentRepository(DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }

}
