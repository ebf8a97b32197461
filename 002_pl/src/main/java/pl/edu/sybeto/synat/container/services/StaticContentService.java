package pl.edu.sybeto.synat.container.services;

import java.util.List;

import pl.edu.sybeto.synat.application.repository.model.content.StaticDocument;

/**
 * Static documents (pages, help texts) kept in the record store, grouped by prefix.
 */
public interface StaticContentService {

    /** Stores the document: as a change of the stored one (update) or as a new one. */
    void saveDocument(StaticDocument staticDocument, boolean update);

    /**
     * A document is named by its prefix together with its id.
     */
    void removeDocument(String prefix, String id);

    List<StaticDocument> listDocuments(String prefix);

    /**
     * Every stored document, whatever its prefix.
     */
    List<StaticDocument> listDocuments();

    /**
     * The document with docId under docPrefix.
     */
    StaticDocument fetchDocument(String docPrefix, String docId);
}
