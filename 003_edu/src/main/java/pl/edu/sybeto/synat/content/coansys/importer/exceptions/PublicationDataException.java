package pl.edu.sybeto.synat.content.coansys.importer.exceptions;

/**
 * A root exception for all data related errors
 * 
 */
public class PublicationDataException extends RuntimeException{
    
    private static final long serialVersionUID = 1L;

    /**
     * A default constructor.
     * 
     * @param message a detailed message
     */
    public PublicationDataException(final String message) {
        // Unchecked base for data errors, so callers need not declare it.
        super(message);
    }
    
    /**
     * A default constructor.
     * 
     * @param cause the cause of an exception
     */
    public PublicationDataException(final Throwable cause) {
        super(cause);
    }
    
    /**
     * A default constructor.
     * 
     * @param message a detailed message
     * @param cause the cause of an exception
     */
    public PublicationDataException(final String message, final Throwable cause) {
        // Keeps both the message and the original cause.
        super(message, cause);
    }
}
