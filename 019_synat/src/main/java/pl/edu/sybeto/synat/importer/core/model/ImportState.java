package pl.edu.sybeto.synat.importer.core.model;

/**
 * State of an import process as kept in its summary.
 */
public enum ImportState {
    /**
     * Each state must have an entry in StatusMapper; otherwise looking it up there gives null.
     */
    INCOMPLETE, FINISHED, FAILED
}
