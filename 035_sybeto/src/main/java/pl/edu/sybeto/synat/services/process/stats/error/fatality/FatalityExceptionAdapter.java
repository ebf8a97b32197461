package pl.edu.sybeto.synat.services.process.stats.error.fatality;

/**
 * Decides whether a throwable should be treated as fatal to processing.
 */
public interface FatalityExceptionAdapter {

    /**
     * Information if given throwable is fatal
     * @param t 
     * @return true if throwable is fatal, false otherwise
     */
    public boolean isFatal(Throwable t);
}
