package pl.edu.sybeto.synat.logic.services.discussion.exceptions;

/**
 * Exception thrown when
 * operation {@code addThread()}.
 *
 */
public class UserNotAMemberException extends DiscussionServiceException {

    /**
     * Fixed serial version so serialized instances of this exception stay compatible across
     * builds.
     */
    private static final long serialVersionUID = -837022587830761217L;

    /**
     * Instantiates a new user not a member exception.
     */
    public UserNotAMemberException() {
        super();
    }
    
    /**
     * Instantiates a new user not a member exception.
     *
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public UserNotAMemberException(String messagePattern, Object... args) {
        // Pattern and arguments are handed up to the base exception for formatting.
        super(messagePattern, args);
    }
    
    /**
     * Instantiates a new user not a member exception.
     *
     * @param cause the cause
     */
    public UserNotAMemberException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Instantiates a new user not a member exception.
     *
     * @param cause the cause
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public UserNotAMemberException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }

}
