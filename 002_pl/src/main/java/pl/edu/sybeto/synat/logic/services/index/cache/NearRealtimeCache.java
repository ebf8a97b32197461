package pl.edu.sybeto.synat.logic.services.index.cache;

/**
 * Objects added, changed or deleted so recently that the index may not show it yet, by id.
 *
 * @param <I> the kind of object put in
 * @param <E> the entry kept for an object
 */
public interface NearRealtimeCache<I, E> {

    /** The entry for the object of that id, or null. */
    E fetchObject(String id);
}
