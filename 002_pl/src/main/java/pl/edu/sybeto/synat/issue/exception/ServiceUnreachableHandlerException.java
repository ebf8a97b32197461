package pl.edu.sybeto.synat.issue.exception;

/**
 * The issue tracker service could not be reached.
 */
public class ServiceUnreachableHandlerException extends IssueHandlerException {

    private static final long serialVersionUID = 1L;

    /**
     * Chosen when the fault's detail, or else its cause, is an IOException.
     */
    public ServiceUnreachableHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
