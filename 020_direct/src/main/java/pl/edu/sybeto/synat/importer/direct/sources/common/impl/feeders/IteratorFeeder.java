/*
 * Adapts an iterator to the feeder contract, yielding one element per feed call.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.feeders;

import java.util.Iterator;
import java.util.NoSuchElementException;

import pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder;

public class IteratorFeeder<T> implements pl.edu.sybeto.synat.importer.direct.sources.common.model.Feeder<T> {

    private final Iterator<T> iterator;

    public IteratorFeeder(Iterator<T> iterator) {
        this.iterator = iterator;
    }

    @Override
    public T feed() {
        try {
            return iterator.next();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

}
