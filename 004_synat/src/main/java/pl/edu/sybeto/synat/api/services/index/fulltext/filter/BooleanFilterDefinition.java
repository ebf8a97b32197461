/*
 * BOOLEAN filter definition that combines other filters by name through FilterClause entries, each
 * carrying an operator.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * This filter definition describes boolean combination of normal filters. 
 */
public class BooleanFilterDefinition extends AbstractFilterDefinition {

    private static final long serialVersionUID = -3840016724497422351L;

    private List<FilterClause> clauses = new ArrayList<FilterClause>();

    public BooleanFilterDefinition() {
    }

    public BooleanFilterDefinition(String filterName) {
        super(filterName);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.BOOLEAN;
    }

    /**
     * Returns the live list in insertion order, so adding to it has the same effect as
     * addFilterClause.
     */
    public List<FilterClause> getFilterClauses() {
        return clauses;
    }

    public void addFilterClause(FilterClause clause) {
        clauses.add(clause);
    }
}
