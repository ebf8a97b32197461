/*
 * Nests criteria into a group so queries can be built as a tree. Each child keeps its own operator
 * toward its siblings, while the group's own operator joins it to its parent. Both adders return
 * this for chaining.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractSearchCriterion;

/**
 * Group of criteria, each joined by its own operator; the group joins the query by the operator
 * of this criterion.
 */
public class BooleanCriterion extends AbstractSearchCriterion {
    private static final long serialVersionUID = 8437129512497263785L;
    private final List<SearchCriterion> criteria = new ArrayList<SearchCriterion>();

    public BooleanCriterion() {
    }

    public BooleanCriterion(SearchOperator operator, SearchCriterion... criteria) {
        super(operator);
        // The varargs array is copied into the list; calling with no criteria gives an empty
        // group.
        this.criteria.addAll(Arrays.asList(criteria));
    }

    public BooleanCriterion addCriterion(SearchCriterion criterion) {
        criteria.add(criterion);
        return this;
    }

    /**
     * Adds the criterion joined by the given operator.
     */
    public BooleanCriterion addCriterion(SearchCriterion criterion, SearchOperator operator) {
        // Overwrites the operator on the passed criterion itself, so that object carries the new
        // operator wherever else it is used; a null operator becomes AND.
        criterion.setOperator(operator);
        return addCriterion(criterion);
    }

    public List<SearchCriterion> getCriteria() {
        // Returns the live list, so changes made through it change this group.
        return criteria;
    }

    @Override
    public String toString() {
        return "BooleanCriterion[" + getOperator() + " " + criteria + "]";
    }
}
