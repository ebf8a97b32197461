package pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators;

import java.util.Iterator;

/**
 * Iterator that hands every call to the iterator it wraps; subclasses change what they need.
 *
 * @param <E> type of iterator elements
 */
public class DelegatingIterator<E> implements Iterator<E> {

    /**
     * Protected, so subclasses can read or advance the wrapped iterator themselves.
     */
    protected final Iterator<E> delegate;

    public DelegatingIterator(Iterator<E> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public E next() {
        return delegate.next();
    }

    @Override
    public void remove() {
        // remove fails or succeeds exactly as the wrapped iterator's does, including
        // UnsupportedOperationException.
        delegate.remove();
    }

}
