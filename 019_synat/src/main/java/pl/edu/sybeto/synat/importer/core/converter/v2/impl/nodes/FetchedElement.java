package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes;

/**
 * What an element fetcher got from a document: the element, and the path of the attachment it
 * was read from (null when not told).
 *
 * @param <T> type of the element
 */
public class FetchedElement<T> {

    /**
     * Null when the fetcher does not say which attachment the element came from.
     */
    private final String sourcePath;
    private final T element;

    public FetchedElement(String sourcePath, T element) {
        this.sourcePath = sourcePath;
        this.element = element;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public T getElement() {
        return element;
    }

}
