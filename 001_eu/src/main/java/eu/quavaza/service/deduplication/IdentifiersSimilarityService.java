/*
 * Decides document equality from identifiers that share a scheme, comparing every identifier of
 * one document with every identifier of the other. Pairs with different or missing schemes, or
 * with missing values, abstain. The first comparable pair sets the verdict, and any later
 * comparable pair that disagrees makes the whole result null.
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
 * Computes the equality by identifiers of the same type/scheme. Returns FULL_EQUALITY or NO_EQUALITY when
 * all comparable identifiers agree, null when they are inconsistent or none can be compared.
 * <p>
 */
public class IdentifiersSimilarityService implements SimilarityService<DuplicateDocument> {

    private Logger logger = LoggerFactory.getLogger(IdentifiersSimilarityService.class);

    @Override
    public Double measureSimilarity(DuplicateDocument a, DuplicateDocument b) {
        // Stays null until a comparable pair is found, so a comparison in which every pair
        // abstains returns null.
        Boolean currentResult = null;
        for (Identifier identifierA : effectiveIdentifiers(a.getIdentifiers())) {
            for (Identifier identifierB : effectiveIdentifiers(b.getIdentifiers())) {
                Boolean newResult = compareIdentifiers(identifierA, identifierB);
                if (currentResult == null) {
                    currentResult = newResult;
                } else {
                    // Example: both documents share scheme X with equal values but scheme Y with
                    // different values. That gives true and then false, so null is returned.
                    if (newResult != null && !currentResult.equals(newResult)) {
                        logger.info("Detected inconsistency between identifiers");
                        return null;
                    }
                }
            }
        }
        return booleanToDouble(currentResult);
    }

    private Double booleanToDouble(Boolean result) {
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

        // A null scheme on A never matches, and a null value on either side makes the pair
        // incomparable.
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
        // A missing identifier list is treated as empty, so that document contributes no pairs.
        return identifiers != null ? identifiers : new ArrayList<Identifier>();
    }
}
