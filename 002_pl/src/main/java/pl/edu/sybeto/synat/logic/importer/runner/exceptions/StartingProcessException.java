package pl.edu.sybeto.synat.logic.importer.runner.exceptions;

/**
 * Thrown when an import, conversion or process of a definition may not be started, resumed or
 * terminated now.
 */
public class StartingProcessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked; the message says why the request is refused.
     */
    public StartingProcessException(String message) {
        super(message);
    }

}
