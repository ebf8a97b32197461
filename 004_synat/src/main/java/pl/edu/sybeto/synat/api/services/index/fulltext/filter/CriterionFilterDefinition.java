/*
 * CRITERION filter definition wrapping one search criterion given at construction. No setter
 * exists, so another criterion needs a new definition.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.filter;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;

/**
 * This filter definition uses {@link #criterion}, as it's criterion. 
 */
public class CriterionFilterDefinition extends AbstractFilterDefinition {

    private static final long serialVersionUID = -3840016724497422351L;

    private SearchCriterion criterion;

    public CriterionFilterDefinition(String filterName, SearchCriterion criterion) {
        super(filterName);
        this.criterion = criterion;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.CRITERION;
    }

    public SearchCriterion getCriterion() {
        return criterion;
    }
}
