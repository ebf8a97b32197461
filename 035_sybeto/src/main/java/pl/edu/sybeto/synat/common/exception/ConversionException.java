package pl.edu.sybeto.synat.common.exception;

/**
 * Thrown when a model object cannot be converted to or from another representation.
 */
public class ConversionException extends GeneralServiceException {

    private static final long serialVersionUID = 1L;

    public ConversionException(String message, Object... args) {
        // A Throwable as the last argument becomes the cause, as in the superclass.
        super(message, args);
    }
}
