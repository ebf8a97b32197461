package pl.edu.sybeto.synat.services.store.mongodb.api;

import java.util.List;

/**
 * Removes the redundant changes of a store batch.
 */
public interface BatchCompressor {

    /**
     * Callers must use the returned list, which may hold fewer changes than the argument.
     */
    List<BatchProperties<? extends Object>> compressBatch(List<BatchProperties<? extends Object>> batch);
}
