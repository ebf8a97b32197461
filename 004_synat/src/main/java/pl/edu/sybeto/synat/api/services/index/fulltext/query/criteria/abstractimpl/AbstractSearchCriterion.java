package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;

/**
 * Criterion holding its operator; AND unless set otherwise.
 */
public abstract class AbstractSearchCriterion implements SearchCriterion {
    private static final long serialVersionUID = -2245106786407339235L;
    private SearchOperator operator = SearchOperator.AND;

    protected AbstractSearchCriterion() {
    }

    protected AbstractSearchCriterion(SearchOperator operator) {
        setOperator(operator);
    }

    @Override
    public SearchOperator getOperator() {
        return operator;
    }

    public void setOperator(SearchOperator operator) {
        this.operator = operator == null ? SearchOperator.AND : operator;
    }
}
