/*
 * Scores two documents by the ratio of matching author full names, as computed by the injected
 * FullNameListChecker.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * SimilarityService implementation, based on a FullNameListChecker.
 * Gathers data, passes it to the FullNameListChecker
 * and returns its result unchanged.
 * <p>
 */
public class NameMatcherSimilarityService implements SimilarityService<DuplicateDocument> {

    private static Logger logger = LoggerFactory.getLogger(NameMatcherSimilarityService.class);

    private final FullNameListChecker nameMatcher;

    public NameMatcherSimilarityService(FullNameListChecker nameMatcher) {
        this.nameMatcher = nameMatcher;
    }

    @Override
    public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
        // These lists go to the checker unchanged; only the logging below tolerates null.
        List<String> fullNamesA = a.getAuthorFullNames();
        List<String> fullNamesB = b.getAuthorFullNames();

        logStringList("Full names of authors of A", fullNamesA);
        logStringList("Full names of authors of B", fullNamesB);

        // The primitive double is boxed, so the result is never null. With
        // FullNameListCheckerImpl, two empty author lists yield 0.0.
        return nameMatcher.nameMatch(fullNamesA, fullNamesB);
    }


    /**
     * Logs the size and each entry at debug level, and writes <null> for a missing list.
     */
    private void logStringList(String name, List<String> list) {
        logger.debug(name + ": " + (list != null ? (list.size() + " elements") : "<null>"));
        if (list != null) {
            for (String s : list) {
                logger.debug("\"" + s + "\"");
            }
        }
    }

}
