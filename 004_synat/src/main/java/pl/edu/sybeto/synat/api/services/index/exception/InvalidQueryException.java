package pl.edu.sybeto.synat.api.services.index.exception;

/**
 * Thrown when a query can not be run, e.g. it is empty or it can not be parsed.
 */
public class InvalidQueryException extends SearchException {
    private static final long serialVersionUID = -5384165096722813530L;
    /**
     * This field is not transient, so serializing the exception needs a serializable query.
     */
    private final Object query;

    public InvalidQueryException(Object query, String message) {
        super(message);
        this.query = query;
    }

    public Object getQuery() {
        return query;
    }
}
