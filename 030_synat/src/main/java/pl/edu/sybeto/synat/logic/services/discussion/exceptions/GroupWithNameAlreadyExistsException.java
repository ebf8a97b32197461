package pl.edu.sybeto.synat.logic.services.discussion.exceptions;

/**
 * Exception thrown when a discussion group with the given name already exists.
 *
 */
public class GroupWithNameAlreadyExistsException extends DiscussionServiceException {
    /**
     * Fixed serial version so serialized instances of this exception stay compatible across
     * builds.
     */
    private static final long serialVersionUID = -7006505466616325774L;

    /**
     * Instantiates a new group with name already exists exception.
     */
    public GroupWithNameAlreadyExistsException() {
        super();
    }
    
    /**
     * Instantiates a new group with name already exists exception.
     *
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public GroupWithNameAlreadyExistsException(String messagePattern, Object... args) {
        // Pattern and arguments are handed up to the base exception for formatting.
        super(messagePattern, args);
    }
    
    /**
     * Instantiates a new group with name already exists exception.
     *
     * @param cause the cause
     */
    public GroupWithNameAlreadyExistsException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Instantiates a new group with name already exists exception.
     *
     * @param cause the cause
     * @param messagePattern the message pattern
     * @param args the arguments
     */
    public GroupWithNameAlreadyExistsException(Throwable cause, String messagePattern, Object... args) {
        // Keeps the cause so callers can tell why the duplicate name was detected.
        super(cause, messagePattern, args);
    }
}
