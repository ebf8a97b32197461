package pl.edu.sybeto.synat.logic.services.discussion.exceptions;

/**
 * Exception thrown when the user is already a member of the discussion group.
 *
 */
public class MemberAlreadyException extends DiscussionServiceException {
    /**
     * Fixed serial version so serialized instances of this exception stay compatible across
     * builds.
     */
    private static final long serialVersionUID = 4176140238298288128L;

    /**
     * Instantiates a new member already exception.
     */
    public MemberAlreadyException() {
        super();
    }
    
    /**
     * Instantiates a new member already exception.
     *
     * @param messagePattern the message pattern
     * @param args the args
     */
    public MemberAlreadyException(String messagePattern, Object... args) {
        // Pattern and arguments are handed up to the base exception for formatting.
        super(messagePattern, args);
    }
    
    /**
     * Instantiates a new member already exception.
     *
     * @param cause the cause
     */
    public MemberAlreadyException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Instantiates a new member already exception.
     *
     * @param cause the cause
     * @param messagePattern the message pattern
     * @param args the args
     */
    public MemberAlreadyException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }
}
