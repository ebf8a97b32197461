package pl.edu.sybeto.synat.api.services.index.exception.internal;

/**
 * Failure inside an index implementation, not meant to reach the clients of the index.
 */
public class InternalSearchException extends RuntimeException {
    /**
     * Not a SearchException, so handlers that catch SearchException let it through.
     */
    private static final long serialVersionUID = -3128893627000164413L;

    public InternalSearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
