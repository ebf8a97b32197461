package pl.edu.sybeto.synat.services.process.iterator;

/**
 * Gives the id of an element read by a process source.
 */
public interface IdExtractor<T> {

    /**
     * Ids are strings whatever the element type.
     */
    String getId(T element);
}
