/*
 * Unchecked base of all issue tracker failures, so callers need not catch it although the
 * connector declares it; its subtypes tell refused credentials, unreachable service and other call
 * errors apart.
 */
package pl.edu.sybeto.synat.logic.services.issue.exception;

/**
 * The issue tracker could not handle a request.
 */
public class IssueHandlerException extends RuntimeException {

    private static final long serialVersionUID = 3095162211403467810L;

    public IssueHandlerException() {
        super();
    }

    public IssueHandlerException(String message) {
        super(message);
    }

    public IssueHandlerException(Throwable cause) {
        super(cause);
    }

    public IssueHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
