/*
 * Vetoes duplication when two documents carry identifiers of the same scheme with different
 * values, and abstains otherwise. Every identifier of one document is compared with every
 * identifier of the other. Pairs with differing or missing schemes, or with missing values, are
 * skipped.
 */
package eu.quavaza.service.deduplication;

import eu.quavaza.service.deduplication.model.DuplicateDocument;
import eu.quavaza.service.deduplication.model.Identifier;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Computes the equality by identifiers. If same identifiers (type/scheme) have different values then NO_EQUALITY
 * is returned, otherwise null.
 * <p>
 */
public class SameIdentifiersValueSimilarityService implements SimilarityService<DuplicateDocument> {

    private Logger logger = LoggerFactory.getLogger(SameIdentifiersValueSimilarityService.class);

    @Override
    public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
        for (Identifier identifierA : effectiveIdentifiers(a.getIdentifiers())) {
            for (Identifier identifierB : effectiveIdentifiers(b.getIdentifiers())) {
                Boolean result = compareIdentifiers(identifierA, identifierB);
                // The first conflicting pair ends the search. Agreeing pairs do not produce
                // FULL_EQUALITY, so this method returns only NO_EQUALITY or null. Example: scheme
                // X with values 1 and 2 gives NO_EQUALITY even if the scheme Y values agree.
                if (result != null && !result) {
                    logger.debug("the same identifiers have distinct values = {}, {}", identifierA, identifierB);
                    return booleanToDouble(result);
                }
            }
        }
        return null;
    }

    /**
     * Called only with false in this class, so it yields NO_EQUALITY.
     */
    private Double booleanToDouble(Boolean result){
        if (result == null) {
            return null;
        }
        return result ? SimilarityService.FULL_EQUALITY : SimilarityService.NO_EQUALITY;
    }

    /**
     * Compares two identifiers. Returns null when can't compare, true when they are equal, false otherwise.
     */
    private Boolean compareIdentifiers(Identifier idA, Identifier idB) {
        String aType = idA.getType().getScheme();
        String bType = idB.getType().getScheme();
        String aValue = idA.getValue();
        String bValue = idB.getValue();

        if (aType != null && aType.equals(bType) && aValue != null && bValue != null) {
            if (aValue.equals(bValue)) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
        return null;
    }


    private List<Identifier> effectiveIdentifiers(List<Identifier> identifiers) {
        // A missing list is treated as empty, so that document cannot produce a conflict.
        return identifiers != null ? identifiers : new ArrayList<Identifier>();
    }
}
