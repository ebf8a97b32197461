/*
 * Criterion with no value of its own that matches every document; it has no fields besides the
 * operator, so any two with the same operator are equal.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractSearchCriterion;

/**
 * Criterion matching every document of the index.
 */
public class MatchAllCriterion extends AbstractSearchCriterion {
    private static final long serialVersionUID = -4106848311596358624L;

    @Override
    public String toString() {
        return "MatchAllCriterion[" + getOperator() + "]";
    }
}
