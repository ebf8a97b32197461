package pl.edu.sybeto.synat.logic.services.deduplication.exceptions;

/**
 * The reported pair of documents may not be recorded as duplicates.
 */
public class InvalidEntryException extends DeduplicationException {

    private static final long serialVersionUID = -5307263785395339208L;

    /**
     * The caller supplies the message; the base class keeps the document id.
     */
    public InvalidEntryException(String documentId, String message) {
        super(documentId, message);
    }
}
