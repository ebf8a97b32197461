/*
 * Base of the search criteria: it holds the operator that joins a criterion to its siblings and
 * gives every subclass equality based on its values.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;

/**
 * Criterion holding its operator; AND unless set otherwise. Criteria with equal values are equal.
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

    @Override
    public void setOperator(SearchOperator operator) {
        // Null falls back to AND, so getOperator never returns null; the operator-taking
        // constructor passes through here too.
        this.operator = operator == null ? SearchOperator.AND : operator;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the fields of both objects by reflection, including fields declared in
        // subclasses, so two criteria with the same operator and values are equal; hashCode
        // reflects over the same fields to stay consistent.
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
