package eu.quavaza.service.deduplication;

import java.util.List;

/**
 * <p>
 * Interface for matchers operating on lists of full names.
 */
public interface FullNameListChecker {

    /**
     * Matches lists of full names. The method returns
     * the ratio: number of matching names / max(fullNamesA.size(), fullNamesB.size()).
     */
    double nameMatch(List<String> fullNamesA, List<String> fullNamesB);

    /**
     * Like nameMatch, but returns the number of matching names.
     */
    int countMatches(List<String> fullNamesA, List<String> fullNamesB);

}
