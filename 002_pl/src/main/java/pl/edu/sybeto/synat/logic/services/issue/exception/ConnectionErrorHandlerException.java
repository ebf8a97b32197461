package pl.edu.sybeto.synat.logic.services.issue.exception;

/**
 * The connection to the issue tracker failed.
 */
public class ConnectionErrorHandlerException extends IssueHandlerException {

    private static final long serialVersionUID = 1L;

    /**
     * Covers failed tracker calls that match neither narrower case.
     */
    public ConnectionErrorHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
