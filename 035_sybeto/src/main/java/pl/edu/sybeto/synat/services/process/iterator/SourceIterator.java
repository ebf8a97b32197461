package pl.edu.sybeto.synat.services.process.iterator;

import java.util.Iterator;

/**
 * Iterates over the input elements of a process.
 */
public interface SourceIterator<T> extends Iterator<T> {

    /**
     * The expected number of elements; throws UnsupportedOperationException when unknown.
     */
    int getEstimatedSize() throws UnsupportedOperationException;

    /**
     * Releases what the iterator holds (temporary files and the like).
     */
    void clean();

    /**
     * Sets where the iterator keeps its temporary files; iterators without such files ignore it.
     */
    default void setTempDirectory(String tempDirectory) {
    }
}
