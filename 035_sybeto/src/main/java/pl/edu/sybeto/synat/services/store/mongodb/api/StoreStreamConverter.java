package pl.edu.sybeto.synat.services.store.mongodb.api;

import pl.edu.sybeto.synat.api.services.remoting.ExtendedInputStreamHandler;

/**
 * Interface to create stream handler for part content (and source).
 * 
 */
public interface StoreStreamConverter {

    /**
     * Returns handler
     * 
     * @param part source mongo record part object. Is used to access data (fileId).
     * @param partId part identification inside record (for logging purposes).  
     * @param recordId record identification (for logging purposes). 
     * @return stream handler for the part content
     */
    public ExtendedInputStreamHandler createStreamHandler(Object part, Long partId, Long recordId);
}
