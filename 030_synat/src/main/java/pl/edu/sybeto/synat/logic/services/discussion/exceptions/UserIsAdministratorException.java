package pl.edu.sybeto.synat.logic.services.discussion.exceptions;

/**
 * Exception thrown when operations
 * {@code addGroup()} and {@code removeMember()}.
 *
 */
public class UserIsAdministratorException extends DiscussionServiceException {

    /**
     * Fixed serial version so serialized instances of this exception stay compatible across
     * builds.
     */
    private static final long serialVersionUID = 1426893537851631667L;

    /**
     * Instantiates a new user is administrator exception.
     */
    public UserIsAdministratorException() {
        super();
    }
    
    /**
     * Instantiates a new user is administrator exception.
     *
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public UserIsAdministratorException(String messagePattern, Object... args) {
        // Pattern and arguments are handed up to the base exception for formatting.
        super(messagePattern, args);
    }
    
    /**
     * Instantiates a new user is administrator exception.
     *
     * @param cause the cause
     */
    public UserIsAdministratorException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Instantiates a new user is administrator exception.
     *
     * @param cause the cause
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public UserIsAdministratorException(Throwable cause, String messagePattern, Object... args) {
        super(cause, messagePattern, args);
    }

}
