/*
 * Subtype of DeduplicationException whose message names the document: "Document <id> is already
 * reported as a duplicate".
 */
package pl.edu.sybeto.synat.logic.services.deduplication.exceptions;

/**
 * The document is already reported as a duplicate.
 */
public class DuplicationEntryExistsException extends DeduplicationException {

    private static final long serialVersionUID = 2436146212802617393L;

    public DuplicationEntryExistsException(String documentId) {
        super(documentId, "Document " + documentId + " is already reported as a duplicate");
    }
}
