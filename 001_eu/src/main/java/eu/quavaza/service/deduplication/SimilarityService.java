package eu.quavaza.service.deduplication;

/**
 * Measures how similar two items are: from NO_EQUALITY to FULL_EQUALITY, or null when it cannot
 * tell.
 */
public interface SimilarityService<T> {

    double FULL_EQUALITY = 1.0;

    double NO_EQUALITY = 0.0;

    /**
     * Boxed so that null can mean undecided. Values run from 0.0 to 1.0.
     */
    Double measureSimilarity(T a, T b);
}
