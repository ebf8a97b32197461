package pl.edu.sybeto.synat.importer.direct.sources.common.impl.iterators;

import static com.google.common.base.Preconditions.checkState;

import com.google.common.collect.PeekingIterator;

import java.util.Iterator;

/**
 * Iterator which can recall last value returned from {@link #next()} method.
 * <p>
 * The implementation is based on Guava's PeekingIterator.
 *
 *
 * @param <E> type of iterator elements.
 */
public class RememberLastValuePeekingIterator<E> extends DelegatingIterator<E> implements PeekingIterator<E> {

    private E lastValue;

    private E peekedElement;

    private boolean hasPeeked;

    /**
     * Creates this iterator.
     *
     * @param delegate delegate iterator.
     */
    public RememberLastValuePeekingIterator(Iterator<E> delegate) {
        super(delegate);
    }

    @Override
    public E next() {
        if (!hasPeeked) {
            // lastValue changes only in next(), and peek() leaves it as it was.
            lastValue = delegate.next();
        } else {
            // The peeked element is consumed here, and the reference is dropped so it is not held.
            lastValue = peekedElement;
            hasPeeked = false;
            peekedElement = null;
        }
        return lastValue;
    }

    /**
     * Returns last value returned from {@link #next()}.
     *
     * @return elements returned in last call to {@link #next()}.
     */
    public E getLastValue() {
        return lastValue;
    }

    @Override
    public boolean hasNext() {
        // A peeked element still counts as remaining even when the delegate is used up.
        return hasPeeked || delegate.hasNext();
    }

    @Override
    public void remove() {
        // Once peeked, the delegate has moved one element past the last value returned by next().
        // Removing then would delete the wrong element.
        checkState(!hasPeeked, "Can't remove after you've peeked at next");
        delegate.remove();
    }

    @Override
    public E peek() {
        if (!hasPeeked) {
            // Like Iterator.next(), this fails when nothing is left. Call hasNext() first.
            peekedElement = delegate.next();
            hasPeeked = true;
        }
        return peekedElement;
    }
}
