package pl.edu.sybeto.synat.importer.clepsydra.api.client;

/**
 * Responsible for fetching and processing queries to CLEPSYDRA APIs.
 * 
 * Processors can be used one by one and in a chain by processor for saving data to storage.
 * 
 * @param <T> the type parameter, processor's argument type.
 */
public interface ClepsydraProcessor<T> {
    
    /**
     * Returns a string for the next step in a chain, which may be a token or an empty string.
     */
    public String process(T query);
}
