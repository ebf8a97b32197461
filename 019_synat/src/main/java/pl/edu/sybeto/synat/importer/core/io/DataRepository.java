package pl.edu.sybeto.synat.importer.core.io;

import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.importer.core.model.DictionaryCriterion;
import pl.edu.sybeto.synat.importer.core.model.DictionaryEntry;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.ImportDocument;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Storage for imported documents and their attachments, and the entry point for asking that stored
 * documents be converted.
 */
public interface DataRepository {

    public void storeSourceDocument(String datasourceId, SourceImportDocument iDocument);

    public void storeSourceDocumentWithAttachments(String datasourceId, DocumentWithAttachments document);

    public default void storeSourceDocumentsWithAttachments(String datasourceId, List<? extends DocumentWithAttachments> documents) {
        for (DocumentWithAttachments document : documents) {
            storeSourceDocumentWithAttachments(datasourceId, document);
        }
    }

    /**
     * The attachment is tied to the document given by documentId.
     */
    public void storeSourceDocumentAttachment(String documentId, DocumentAttachment attachment);

    public List<DictionaryEntry> queryDictionary(String dictionary, DictionaryCriterion... matchingCriteria);

    /**
     * ImportRunnerImpl passes an import process id here, and only after it has checked that a
     * conversion may start for that import's definition.
     */
    public void requestConversionForImport(String importId);

    /**
     * ImportRunnerImpl passes an import definition id as this argument. It uses the same gate as
     * for starting a conversion.
     */
    public void requestConversionForDatasourceDefinition(String datasourceId);

    public void requestConversionForDocument(String documentId);

    public Iterator<SourceImportDocument> queryRemainingPrimarySourceDocuments(String importId);

    public Iterator<SourceImportDocument> queryAllPrimarySourceDocuments(String importId);
    
    public Iterator<SourceImportDocument> queryRemainingPrimarySourceDocumentsForDatasource(String datasourceId);

    public Iterator<SourceImportDocument> queryAllPrimarySourceDocumentsForDatasource(String datasourceId);

    /**
     * Returns all {@link ImportDocument}s with specified {@link DocumentType}s.
     * Documents are fetched in pages.
     *
     * @param types {@link DocumentType}s of queried documents
     * @param startFrom offset of the first document of interest (pagging)
     * @param limit maximum number of documents fetched in single iteration (pagging)
     * @return iterator through queried {@link ImportDocument}s
     */
    public Iterator<ImportDocument> queryDocuments(DocumentType[] types, int startFrom, int limit);


	/**
	 * Returns {@link ImportDocument} representing document in repository.
	 *
	 * @return the queried {@link ImportDocument}
	 */
	public ImportDocument fetchDocument(String documentId);



	/**
     * Returns {@link DocumentAttachment} for the attachment with given path
     * belonging to document with given <code>documentId</code> identifier.
     * 
     * @param documentId
     * the identifier of document which owns given attachment
     * @param attachmentPath
     * path of attachment 
     * @return DocumentAttachment attachment
     */
    public DocumentAttachment fetchAttachment(String documentId, String attachmentPath);

    
    /**
     * Saves a NativeImportDocument object.
     */
    public void storeNativeDocument(String documentId, NativeImportDocument nativeDocument);
    
    /**
     * As with source attachments, the attachment is tied to the document given by documentId.
     */
    public void storeNativeDocumentAttachment(String documentId, DocumentAttachment nativeDocumentAttachment); 

    /**
     * Saves the native document under the import given by importId, then each of its attachments
     * (tied to the document's own id).
     */
    public default void storeNativeDocumentWithAttachments(String importId, DocumentWithAttachments document) {
        storeNativeDocument(importId, (NativeImportDocument) document.getDocument());
        for (DocumentAttachment attachment : document.getAttachments()) {
            storeNativeDocumentAttachment(document.getDocument().getId(), attachment);
        }
    }

    public default void storeNativeDocumentsWithAttachments(String documentId, List<? extends DocumentWithAttachments> documents) {
        for (DocumentWithAttachments document : documents) {
            storeNativeDocumentWithAttachments(documentId, document);
        }
    }
    
    
    /**
     * Returns {@link DocumentWithAttachments} representing document in
     * repository.
     * 
     * @return DocumentWithAttachments document with attachments
     */
    public DocumentWithAttachments fetchDocumentWithAttachments(String documentId);

}
