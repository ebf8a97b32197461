package pl.edu.sybeto.synat.logic.services.discussion.exceptions;

/**
 * Exception thrown when the membership request already exists.
 *
 */
public class MembershipRequestAlreadyExistsException extends DiscussionServiceException {
    /**
     * Fixed serial version so serialized instances of this exception stay compatible across
     * builds.
     */
    private static final long serialVersionUID = 6073178310082537719L;

    /**
     * Instantiates a new membership request already exists exception.
     */
    public MembershipRequestAlreadyExistsException() {
        super();
    }
    
    /**
     * Instantiates a new membership request already exists exception.
     *
     * @param messagePattern the message pattern
     * @param args the args
     */
    public MembershipRequestAlreadyExistsException(String messagePattern, Object... args) {
        // Pattern and arguments are handed up to the base exception for formatting.
        super(messagePattern, args);
    }
    
    /**
     * Instantiates a new membership request already exists exception.
     *
     * @param cause the cause
     */
    public MembershipRequestAlreadyExistsException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Instantiates a new membership request already exists exception.
     *
     * @param cause the cause
     * @param messagePattern the message pattern
     * @param args the args
     */
    public MembershipRequestAlreadyExistsException(Throwable cause, String messagePattern, Object... args) {
        // Keeps the cause so the failing lookup or store step stays visible.
        super(cause, messagePattern, args);
    }
}
