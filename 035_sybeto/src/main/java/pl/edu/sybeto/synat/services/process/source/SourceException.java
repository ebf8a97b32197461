package pl.edu.sybeto.synat.services.process.source;

/**
 * Thrown when a process source cannot start or stop a process.
 */
public class SourceException extends Exception {

    private static final long serialVersionUID = 1L;

    public SourceException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, with its stack trace.
     */
    public SourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
