package pl.edu.sybeto.synat.logic.services.discussion.exceptions;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;

/**
 * Exception thrown by {@link pl.edu.sybeto.synat.logic.services.discussion.DiscussionService}.
 *
 */
public class DiscussionServiceException extends GeneralBusinessException {
    
    /**
     * Fixed serial version so serialized instances stay compatible across builds as long as the
     * fields do not change.
     */
    private static final long serialVersionUID = -546931717078565188L;

    /**
     * Instantiates a new discussion service exception.
     */
    public DiscussionServiceException() {
        super();
    }
    
    /**
     * Instantiates a new discussion service exception.
     *
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public DiscussionServiceException(String messagePattern, Object... args) {
        // Message pattern and arguments are passed unchanged to the base business exception, which
        // formats them.
        super(messagePattern, args);
    }
    
    /**
     * Instantiates a new discussion service exception.
     *
     * @param cause the cause
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public DiscussionServiceException(Throwable cause, String messagePattern, Object... args) {
        // Keeps the original cause attached so the underlying failure stays visible in the stack
        // trace.
        super(cause, messagePattern, args);
    }
    
    /**
     * Instantiates a new discussion service exception.
     *
     * @param cause the cause
     */
    public DiscussionServiceException(Throwable cause) {
        super(cause);
    }
}
