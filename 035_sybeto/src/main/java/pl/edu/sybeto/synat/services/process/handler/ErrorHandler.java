package pl.edu.sybeto.synat.services.process.handler;

/**
 * Handles the exceptions met while processing, by process.
 */
public interface ErrorHandler {

    /**
     * Receives each exception together with the id of the process it arose in.
     */
    void handleException(String processId, Exception e);
}
