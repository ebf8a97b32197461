package eu.quavaza.service.deduplication;

/**
 * <p>
 * Additional comparator for integers.
 */
public class AuxIntComparator {

    /**
     * Measures similarity of a and b. If both values are positive numbers,
     * the result is either FULL_EQUALITY or NO_EQUALITY. Otherwise the comparison is not
     * possible, and null is returned.
     */
    public Double measureSimilarity(int idA, int idB) {
        
        // Non-positive ids count as unknown: 0 and 5 give null, while 5 and 5 give FULL_EQUALITY.
        if (idA>0 && idB>0) {
            return (idA == idB) ? SimilarityService.FULL_EQUALITY : SimilarityService.NO_EQUALITY;
        } else {
            return null;
        }
    }
}
