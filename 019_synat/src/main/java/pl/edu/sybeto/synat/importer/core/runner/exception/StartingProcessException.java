package pl.edu.sybeto.synat.importer.core.runner.exception;

/**
 * Thrown when an import or conversion of a definition may not start now.
 */
public class StartingProcessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The exception is unchecked, so callers are not forced to handle it.
     */
    public StartingProcessException(String definitionId) {
        super("Cannot start process for import definition " + definitionId);
    }

}
