package pl.edu.sybeto.synat.application.commons.pagination;

import java.util.Iterator;

/**
 * An iterator that knows how many elements it gives in all.
 */
public interface CountingIterator<T> extends Iterator<T> {

    /**
     * The total over the whole iteration, not the number left.
     */
    int count();
}
