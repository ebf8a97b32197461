package pl.edu.sybeto.synat.api.services.index.fulltext.filter;

import java.io.Serializable;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;

/**
 * This class keeps information about operator associated with it's filter.
 * {@link BooleanFilterDefinition} containts list of instances this class. 
 */
public class FilterClause implements Serializable {

    private static final long serialVersionUID = 2976130681098019147L;

    private String filterName;
    private SearchOperator operator;

    /**
     * The filter is referenced by name rather than by object. The operator controls how it joins
     * the other clauses of a BooleanFilterDefinition.
     */
    public FilterClause(String filterName, SearchOperator operator) {
        this.filterName = filterName;
        this.operator = operator;
    }

    public String getFilterName() {
        return filterName;
    }

    public SearchOperator getOperator() {
        return operator;
    }

}
