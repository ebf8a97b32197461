/*
 * Combines two similarity services by taking the lower score, treating a null result as an
 * abstention.
 */
package eu.quavaza.service.deduplication;

/**
 * <p>
 * Takes the minimum of two delegates decisions
 * <p>
 */
public class MinimumSimilarityService<T> implements SimilarityService<T> {

    private final SimilarityService<T> similarityServiceA;

    private final SimilarityService<T> similarityServiceB;

    public MinimumSimilarityService(SimilarityService<T> similarityServiceA, SimilarityService<T> similarityServiceB) {
        this.similarityServiceB = similarityServiceB;
        this.similarityServiceA = similarityServiceA;
    }

    @Override
    public Double measureSimilarity(T a, T b) {
        // Both delegates are always called, A first. Example: 0.8 and 0.3 give 0.3; 0.8 and null
        // give 0.8; two nulls give null.
        Double resultA = similarityServiceA.measureSimilarity(a, b);
        Double resultB = similarityServiceB.measureSimilarity(a, b);

        if (resultA != null && resultB != null) {
            return Math.min(resultA, resultB);
        } else if (resultA == null && resultB == null) {
            return null;
        } else if (resultA != null) {
            return resultA;
        } else {
            return resultB;
        }
    }
}
