package eu.quavaza.service.deduplication;

/**
 * <p>
 * Interface for processors checking similarity between two full
 * names (e.g. fuzzy matching or initials).
 */
public interface FullNamesChecker {

    /**
     * Compares two full names. Returns true, iff the names are considered equal
     * wrt this criterion.
     */
    boolean checkFullNames(String fullNameA, String fullNameB);

}
