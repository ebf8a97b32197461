/*
 * Holds a fetched document's source identifiers as a key-to-value map that keeps the order in
 * which they were added.
 */
package pl.edu.sybeto.synat.importer.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Document as fetched from a source, with the identifiers that name it there.
 */
public class SourceImportDocument extends ImportDocument {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> sourceIdentifiers = new LinkedHashMap<String, String>();

    public SourceImportDocument(String documentId, DocumentType type, String objectClass) {
        super(documentId, type, objectClass);
    }

    /**
     * Adding an existing key replaces its value without moving it. Returns this document, so calls
     * can be chained.
     */
    public SourceImportDocument addSourceIdentifier(String key, String value) {
        sourceIdentifiers.put(key, value);
        return this;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it show in the document.
     */
    public Map<String, String> getSourceIdentifiers() {
        return sourceIdentifiers;
    }

}
