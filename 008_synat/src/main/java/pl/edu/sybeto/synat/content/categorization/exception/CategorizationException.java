package pl.edu.sybeto.synat.content.categorization.exception;

import pl.edu.sybeto.synat.application.exception.BusinessException;

/**
 * Exception class indicating problems within synat-content-categorization 
 */

public class CategorizationException extends BusinessException {

    private static final long serialVersionUID = 967878452720671176L;

    public CategorizationException() {
    }

    /**
     * Pass the cause when wrapping a lower-level failure so its stack trace is kept, as the
     * LingPipe module's constructor does.
     */
    public CategorizationException(String message, Throwable cause) {
        super(message, cause);
    }

    public CategorizationException(String message) {
        super(message);
    }

    public CategorizationException(Throwable cause) {
        super(cause);
    }
}
