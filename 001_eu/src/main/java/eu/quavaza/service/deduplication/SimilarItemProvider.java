package eu.quavaza.service.deduplication;

import java.util.SortedSet;

/**
 * Finds the candidates that may be duplicates of an item.
 */
public interface SimilarItemProvider<T, S> {

    /**
     * Candidates come in the sorted order of S. Elements that are equal under that order collapse
     * into one.
     */
    SortedSet<S> find(T item);

    S findById(String id);
}
