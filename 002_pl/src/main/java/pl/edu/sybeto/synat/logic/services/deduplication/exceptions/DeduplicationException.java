package pl.edu.sybeto.synat.logic.services.deduplication.exceptions;

/**
 * A duplicate report that is not allowed; names the document it concerns.
 */
public class DeduplicationException extends RuntimeException {

    private static final long serialVersionUID = 5951306468006002012L;

    /**
     * Fixed at construction, so callers catching any subclass can tell which document was refused.
     */
    private final String documentId;

    public DeduplicationException(String documentId, String message) {
        super(message);
        this.documentId = documentId;
    }

    public String getDocumentId() {
        return documentId;
    }
}
