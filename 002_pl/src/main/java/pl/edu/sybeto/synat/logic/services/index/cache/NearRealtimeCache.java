package pl.edu.sybeto.synat.logic.services.index.cache;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.logic.services.index.cache.model.NearRealtimeEntryType;

/**
 * Objects added, changed or deleted so recently that the index may not show it yet, by id.
 *
 * @param <I> the kind of object put in
 * @param <E> the entry kept for an object
 */
public interface NearRealtimeCache<I, E> extends Service {

    /** The version of the service (ServiceBase), which clients found through the registry expect. */
    String SERVICE_VERSION = "0.0.1";

    /** The entry for the object of that id, or null. */
    E fetchObject(String id);

    /** Puts the object in, as added, changed or deleted by the type. */
    void addObject(I input, NearRealtimeEntryType type);

    /** The number of entries kept. */
    int fetchCount();

    /** Drops the entries older than the threshold. */
    void cleanCache();
}
