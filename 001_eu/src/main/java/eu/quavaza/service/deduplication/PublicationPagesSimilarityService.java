/*
 * Rejects two documents as duplicates when their page ranges differ, and abstains otherwise.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * PublicationPagesSimilarityService
 * <p>
 */
public class PublicationPagesSimilarityService implements SimilarityService<DuplicateDocument> {

    private static Logger logger = LoggerFactory.getLogger(PublicationPagesSimilarityService.class);

    @Override
    public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
        // StringUtils.equals treats two nulls as equal, so documents that both lack pages abstain.
        // A missing page against a present one yields NO_EQUALITY. Example: pages 10-20 against
        // 10-21 return NO_EQUALITY.
        if (StringUtils.equals(a.getFirstPage(), b.getFirstPage())
                && StringUtils.equals(a.getLastPage(), b.getLastPage())) {
            return null;
        }
        logger.debug("Inconsistency between pages a:{}-{}, b:{}-{}", new Object[]{a.getFirstPage(), a.getLastPage(), b.getFirstPage(), b.getLastPage()});
        return NO_EQUALITY;
    }
}
