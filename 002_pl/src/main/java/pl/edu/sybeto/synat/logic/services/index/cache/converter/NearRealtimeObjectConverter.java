package pl.edu.sybeto.synat.logic.services.index.cache.converter;

/**
 * Turns an object put in the near-real-time cache into the form the cache keeps; null when it
 * cannot.
 */
public interface NearRealtimeObjectConverter<I, O> {

    /**
     * A null result means the input could not be converted, and callers must check for it.
     */
    O convertObject(I input);
}
