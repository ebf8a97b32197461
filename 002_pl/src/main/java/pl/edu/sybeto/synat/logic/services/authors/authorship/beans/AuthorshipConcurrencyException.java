package pl.edu.sybeto.synat.logic.services.authors.authorship.beans;

/**
 * An authorship was changed by someone else between reading and writing it.
 */
public class AuthorshipConcurrencyException extends RuntimeException {

    private static final long serialVersionUID = 4165061307335484581L;

    /**
     * Unchecked, so callers need not declare it. The cause carries the failure that revealed the
     * concurrent change.
     */
    public AuthorshipConcurrencyException(String message, Throwable cause) {
        super(message, cause);
    }
}
