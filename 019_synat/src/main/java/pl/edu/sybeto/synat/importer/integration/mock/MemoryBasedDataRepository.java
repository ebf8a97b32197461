/*
 * Keeps every stored document in one in-memory HashMap keyed by document id, each wrapped together
 * with its attachment list. Store calls must put a document in before any of its attachments,
 * because the attachment methods look up the owner's wrapper and append to it. Source and native
 * documents share that map, so a later store under an existing id replaces the earlier wrapper.
 * The query and fetch methods read the same map, and queryRemainingPrimarySourceDocuments also
 * skips ids listed in processedDocuments. The remaining operations throw NotImplementedException.
 */
package pl.edu.sybeto.synat.importer.integration.mock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.DictionaryCriterion;
import pl.edu.sybeto.synat.importer.core.model.DictionaryEntry;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentType;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.core.model.ImportDocument;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.importer.core.model.NativeImportDocument;
import pl.edu.sybeto.synat.importer.core.model.SourceImportDocument;

/**
 * Data repository (DAO) for import system/converter integration tests. Everything is stored in memory; original
 * {@link SourceImportDocument} and {@link NativeImportDocument} are stored as they are (with all attachments).
 * Support for:
 * <dl>
 * <dt>{@link #storeSourceDocument(String, SourceImportDocument)}</dt>
 * <dd>store source document,</dd>
 * <dt>{@link #storeSourceDocumentAttachment(String, DocumentAttachment)}</dt>
 * <dd>store source document's attachments,</dd>
 * <dt>{@link #storeSourceDocumentWithAttachments(String, DocumentWithAttachments)}</dt>
 * <dd>store source document with attachments group,</dd>
 * <dt>{@link #queryRemainingPrimarySourceDocuments(String)}</dt>
 * <dd>query unprocessed source documents</dd>
 * <dt>{@link #fetchDocument(String)}</dt>
 * <dd>fetches document (with any type) by id,</dd>
 * <dt>{@link #fetchAttachment(String, String)}</dt>
 * <dd>fetches attachment according by parent document id and attachment path,</dd>
 * <dt>{@link #fetchDocumentWithAttachments(String)}</dt>
 * <dd>fetches document with its attachments by id,</dd>
 * <dt>{@link #storeNativeDocument(String, NativeImportDocument)}</dt>
 * <dd>store native document,</dd>
 * <dt>{@link #storeNativeDocumentAttachment(String, DocumentAttachment)}</dt>
 * <dd>store attachment</dd>
 * </dl>
 * All other functions are not implemented.
 * 
 */
public class MemoryBasedDataRepository implements DataRepository, ImportSummaryRepository {

    /**
     * Provides logging for {@link MemoryBasedDataRepository}.
     */
    protected Logger logger = LoggerFactory.getLogger(MemoryBasedDataRepository.class);

    /**
     * Stores documents with their attachments by document id
     */
    protected Map<String, DocumentWithAttachments> documents = new HashMap<String, DocumentWithAttachments>();

    /**
     * Ids of processed documents (skipped by queryRemainingPrimarySourceDocuments)
     */
    protected Set<String> processedDocuments = new HashSet<String>();

    /*---------------------
   * Document Operations
   --------------------- */

    @Override
    public String createImportSummary(ImportSummary summary) {
        // Unsupported operations throw NotImplementedException rather than returning a default.
        throw new NotImplementedException();
    }

    @Override
    public void updateImportSummary(ImportSummary summary) {
        throw new NotImplementedException();
    }

    @Override
    public void storeSourceDocument(String importId, SourceImportDocument document) {
        logger.info("Stored document {} within import {} ", document, importId);
        // The put replaces any existing entry for this id, so attachments stored earlier under the
        // same id can no longer be reached through the map.
        documents.put(document.getId(), new DocumentWithAttachments(document));
    }

    @Override
    public void storeSourceDocumentAttachment(String importId, DocumentAttachment attachment) {
        // The three placeholder values are passed as an Object array, which is how SLF4J takes
        // more than two arguments.
        logger.info("Stored attachment {} to document {} within import {} ",
                    new Object[] {attachment.getPath(), attachment.getOwnerId(), importId});
        // Precondition: the owner document must already be stored. For example, an attachment with
        // owner id "d1" that arrives before storeSourceDocument of "d1" throws
        // IllegalStateException.
        if (!documents.containsKey(attachment.getOwnerId())) {
            throw new IllegalStateException("Document with id " + attachment.getOwnerId()
                    + " doesn't exist");
        }
        // Attachments are appended without checking for an existing path, so a duplicate path
        // gives two entries and fetchAttachment returns the first one.
        documents.get(attachment.getOwnerId()).getAttachments().add(attachment);
    }

    @Override
    public void storeSourceDocumentWithAttachments(String importId, DocumentWithAttachments document) {
        // The wrapped document must be a SourceImportDocument, or the cast throws
        // ClassCastException. It is stored before its attachments so the owner check passes for
        // attachments whose owner id matches it. Both calls go through overridable methods, so a
        // subclass's overrides also run here.
        storeSourceDocument(importId, (SourceImportDocument) document.getDocument());
        for (DocumentAttachment attachment : document.getAttachments()) {
            storeSourceDocumentAttachment(importId, attachment);
        }
    }

    @Override
    public List<DictionaryEntry> queryDictionary(String entityType, DictionaryCriterion... criteria) {
        throw new NotImplementedException();
    }

    @Override
    public Iterator<SourceImportDocument> queryRemainingPrimarySourceDocuments(String importId) {
        // The result is built as a separate list, so storing documents after this call does not
        // change the returned iterator. Its order follows HashMap iteration order.
        List<SourceImportDocument> result = new LinkedList<SourceImportDocument>();
        for (Map.Entry<String, DocumentWithAttachments> documentEntry: documents.entrySet()) {
            // Native documents are left out by the instanceof test. The importId argument takes no
            // part in the filter, so unprocessed source documents from every import are returned.
            if (!processedDocuments.contains(documentEntry.getKey()) && documentEntry.getValue().getDocument() instanceof SourceImportDocument) {
                result.add((SourceImportDocument) documentEntry.getValue().getDocument());
            }
        }
        
        return result.iterator();
    }

    @Override
    public Iterator<ImportDocument> queryDocuments(DocumentType[] types, int first, int count) {
        throw new NotImplementedException();
    }

    @Override
    public ImportDocument fetchDocument(String documentId) {
        // Returns null for an unknown id instead of throwing.
        if (!documents.containsKey(documentId)) {
            return null;
        }
        return documents.get(documentId).getDocument();
    }

    @Override
    public DocumentAttachment fetchAttachment(String documentId, String path) {
        // An unknown document gives null, the same result as a known document with no attachment
        // at that path.
        if (!documents.containsKey(documentId)) {
            return null;
        }
        // Scans the list linearly and matches the path exactly with equals.
        for (DocumentAttachment attachment: documents.get(documentId).getAttachments()) {
            if (attachment.getPath().equals(path)) {
                return attachment;
            }
        }
        return null;
    }

    @Override
    public void storeNativeDocument(String importId, NativeImportDocument document) {
        logger.info("Stored document {} within import {} ", document, importId);
        // Uses the same map as source documents, so a native document stored under a source
        // document's id replaces it. That source document then no longer appears in
        // queryRemainingPrimarySourceDocuments.
        documents.put(document.getId(), new DocumentWithAttachments(document));
    }

    @Override
    public void storeNativeDocumentAttachment(String importId, DocumentAttachment attachment) {
        logger.info("Stored attachment {} to document {} within import {} ",
                    new Object[] {attachment.getPath(), attachment.getOwnerId(), importId});
        // Same precondition as for source attachments: the owner must be stored first, whatever
        // its type.
        if (!documents.containsKey(attachment.getOwnerId())) {
            throw new IllegalStateException("Document with id " + attachment.getOwnerId()
                    + " doesn't exist");
        }
        // The owner check only tests the id, so a native attachment can be appended to a source
        // document's wrapper.
        documents.get(attachment.getOwnerId()).getAttachments().add(attachment);
    }

    @Override
    public void requestConversionForImport(String importId) {
        throw new NotImplementedException();
    }

    @Override
    public void requestConversionForDocument(String documentId) {
        throw new NotImplementedException();
    }

    @Override
    public Iterator<SourceImportDocument> queryAllPrimarySourceDocuments(String importId) {
        throw new NotImplementedException();
    }

    @Override
    public void requestConversionForDatasourceDefinition(String datasourceDefinitionId) {
        throw new NotImplementedException();
    }

    @Override
    public Iterator<SourceImportDocument> queryRemainingPrimarySourceDocumentsForDatasource(String datasourceDefinitionId) {
        throw new NotImplementedException();
    }

    @Override
    public Iterator<SourceImportDocument> queryAllPrimarySourceDocumentsForDatasource(String datasourceDefinitionId) {
        throw new NotImplementedException();
    }

    @Override
    public CountableResult<ImportSummary> queryImports(int first, int count) {
        throw new NotImplementedException();
    }

    @Override
    public DocumentWithAttachments fetchDocumentWithAttachments(String documentId) {
        if (!documents.containsKey(documentId)) {
            return null;
        }
        // Returns the stored wrapper itself, so changes a caller makes to its attachment list also
        // change what the repository holds.
        return documents.get(documentId);
    }

    @Override
    public ImportSummary fetchImportSymmary(String importId) {
        throw new NotImplementedException();
    }

}
