package pl.edu.sybeto.synat.content.coansys.importer.exceptions;

/**
 * An exception thrown when a conversion of a publication data object results in 
 * fault
 * 
 */
public class PublicationDataConversionException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    /**
     * A default constructor
     * 
     * @param message a detailed message
     */
    public PublicationDataConversionException(final String message) {
        // Unchecked; raised when a publication data object cannot be converted.
        super(message);
    }
    
    /**
     * A default constructor
     * 
     * @param cause a cause of an exception
     */
    public PublicationDataConversionException(final Throwable cause) {
        super(cause);
    }
    
    /**
     * A default constructor
     * 
     * @param message a detailed message
     * @param cause a cause of an exception
     */
    public PublicationDataConversionException(final String message, final Throwable cause) {
        // Keeps the underlying conversion failure as the cause.
        super(message, cause);
    }
}
