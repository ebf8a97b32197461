package pl.edu.sybeto.synat.content.coansys.importer.exceptions;

/**
 * An exception that informs user about the publication ancestors related issues
 * 
 */
public class PublicationAncestorsException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     * 
     * @param message expressive message.
     */
    public PublicationAncestorsException(String message) {
        // Unchecked, so ancestor lookup failures propagate without throws clauses.
        super(message);
    }

    /**
     * Default constructor.
     * 
     * @param cause the root cause exception.
     */
    public PublicationAncestorsException(Throwable cause) {
        super(cause);
    }

    /**
     * Default constructor.
     * 
     * @param message expressive message.
     * @param cause the cause to be wrapped.
     */
    public PublicationAncestorsException(String message, Throwable cause) {
        // Keeps both the message and the original cause for diagnosis.
        super(message, cause);
    }

}
