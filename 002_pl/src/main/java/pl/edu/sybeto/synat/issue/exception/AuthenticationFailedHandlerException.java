/*
 * Subclass of IssueHandlerException, so catching that type also catches this; message and cause
 * pass straight up.
 */
package pl.edu.sybeto.synat.issue.exception;

/**
 * The issue tracker refused the credentials.
 */
public class AuthenticationFailedHandlerException extends IssueHandlerException {

    private static final long serialVersionUID = 1L;

    public AuthenticationFailedHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
