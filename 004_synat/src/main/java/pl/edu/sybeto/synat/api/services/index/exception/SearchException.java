/*
 * Unchecked search failure carrying a message and, optionally, the underlying cause;
 * InvalidQueryException and the fulltext SearchException extend it.
 */
package pl.edu.sybeto.synat.api.services.index.exception;

/**
 * Failure of a search in an index.
 */
public class SearchException extends RuntimeException {
    private static final long serialVersionUID = 2367542960237906370L;

    public SearchException(String message) {
        super(message);
    }

    public SearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
