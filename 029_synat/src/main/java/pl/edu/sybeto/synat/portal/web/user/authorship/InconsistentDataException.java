package pl.edu.sybeto.synat.portal.web.user.authorship;

/**
 * Is thrown in case source data is in inconsistent state.
 */
public class InconsistentDataException extends RuntimeException {

    /**
     * Version id.
     */
    private static final long serialVersionUID = 8928183352274202060L;

    // ------------------------ CONSTRUCTORS --------------------------

    /**
     * Creates the exception with the given message.
     * 
     * @param message the message
     */
    public InconsistentDataException(String message) {
        // The controller's exception handler returns this message as the body of a 404 response.
        super(message);
    }
}
