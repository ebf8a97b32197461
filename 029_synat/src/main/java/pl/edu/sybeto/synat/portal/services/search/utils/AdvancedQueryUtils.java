/*
 * Static helper for advanced search. A criterion counts as empty when it is null or when it is a
 * BooleanCriterion with no sub-criteria; every other non-null criterion is non-empty.
 */
package pl.edu.sybeto.synat.portal.services.search.utils;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;

/**
 * Holds static methods utilities for advanced search.
 */

public final class AdvancedQueryUtils {
    
    private AdvancedQueryUtils() {}
    
    public static boolean isCriterionEmpty(SearchCriterion criterion) {
        if (criterion instanceof BooleanCriterion) {
            return ((BooleanCriterion) criterion).getCriteria().isEmpty();
        } else {
            return criterion == null;
        }
    }
}
