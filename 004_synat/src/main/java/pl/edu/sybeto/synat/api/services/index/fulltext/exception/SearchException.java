/*
 * Fulltext-specific subclass of the generic index SearchException with the same two constructors,
 * so callers catching the generic type also catch this one.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.exception;

/**
 * Failure of a search in the fulltext index.
 */
public class SearchException extends pl.edu.sybeto.synat.api.services.index.exception.SearchException {
    private static final long serialVersionUID = -1451342338312358398L;

    public SearchException(String message) {
        super(message);
    }

    public SearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
