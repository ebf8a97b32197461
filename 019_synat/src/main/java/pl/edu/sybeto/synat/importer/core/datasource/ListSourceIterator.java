package pl.edu.sybeto.synat.importer.core.datasource;

import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.synat.services.process.iterator.SourceIterator;

/**
 * The source of an import whose elements a data source has read into a list: the iterator builders of the
 * Springer, Wiley, NUKAT and SQL data sources hand it to their flows. It holds nothing to clean.
 */
public class ListSourceIterator<T> implements SourceIterator<T> {

    private final List<T> elements;

    private final Iterator<T> iterator;

    public ListSourceIterator(List<T> elements) {
        this.elements = elements;
        // The iterator is made once from the list, so the list must not change structurally while
        // it is being read.
        this.iterator = elements.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public T next() {
        return iterator.next();
    }

    @Override
    public void remove() {
        // Elements cannot be removed through this iterator.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getEstimatedSize() {
        // This is exact, not estimated: it is the full list size, however much has already been
        // read.
        return elements.size();
    }

    @Override
    public void clean() {
    }
}
