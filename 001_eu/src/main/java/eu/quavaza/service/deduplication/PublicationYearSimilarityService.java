/*
 * Compares the publication years of two documents against a tolerance given at construction. It
 * returns FULL_EQUALITY within the tolerance, NO_EQUALITY beyond it, and null when a year is
 * unavailable.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PublicationYearSimilarityService implements SimilarityService<DuplicateDocument> {

    private static Logger logger = LoggerFactory.getLogger(PublicationYearSimilarityService.class);

    private final int threshold;

    public PublicationYearSimilarityService(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
        Date pubDateA = a.getPublicationDate();
        Date pubDateB = b.getPublicationDate();

        // Date.getYear counts from 1900, so a value of 0 means the year 1900 and is treated like a
        // missing date. The 1900 offset cancels out in the difference.
        if (pubDateA != null && pubDateB != null && pubDateA.getYear() != 0 && pubDateB.getYear() != 0) {
            int yearDifference = Math.abs(pubDateA.getYear() - pubDateB.getYear());
            // Example: with threshold 1, years 2009 and 2011 differ by 2 and return NO_EQUALITY,
            // while 2010 and 2011 return FULL_EQUALITY.
            if (yearDifference > threshold) {
                logger.debug("Year difference is " + yearDifference + ", returning " + NO_EQUALITY);
                return NO_EQUALITY;
            } else {
                logger.debug("Year difference is " + yearDifference + ", returning " + FULL_EQUALITY);
                return FULL_EQUALITY;
            }

        } else {
            logger.debug("No dates or years given, returning null");
            return null;
        }
    }
}
