package pl.edu.sybeto.synat.content.coansys.importer.exceptions;

/**
 * An exception that informs party about invalid input data
 * 
 */
public class IncorrectCoansysInputException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor.
     * 
     * @param message the message of an exception.
     */
    public IncorrectCoansysInputException(String message) {
        // Wraps input validation failures as an unchecked exception so callers need not declare
        // it.
        super(message);
    }

    /**
     * Default constructor.
     * 
     * @param cause the cause to be wrapped.
     */
    public IncorrectCoansysInputException(Throwable cause) {
        super(cause);
    }

}
