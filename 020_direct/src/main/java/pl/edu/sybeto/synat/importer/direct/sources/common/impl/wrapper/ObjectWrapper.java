package pl.edu.sybeto.synat.importer.direct.sources.common.impl.wrapper;

/**
 * Interface which provides method to return object, which it wraps.
 * 
 */
public interface ObjectWrapper<T> {

    /**
     * Returns one of the following:
     * <ul>
     * <li>content of the wrapped object</li>
     * <li>content of a queue once enqueued wrapped content</li>
     * <li>content of a thread context on which this method is executed</li>
     * </ul>
     * 
     * @return wrapped object
     */
    public T get();
}
