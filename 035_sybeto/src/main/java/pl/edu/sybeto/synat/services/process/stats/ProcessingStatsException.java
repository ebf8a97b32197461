package pl.edu.sybeto.synat.services.process.stats;

/**
 * Thrown when the statistics of a process cannot be given.
 */
public class ProcessingStatsException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries only a message; no cause is kept.
     */
    public ProcessingStatsException(String message) {
        super(message);
    }
}
