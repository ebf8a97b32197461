/*
 * Field criterion with a second operator, separate from the one joining it to other criteria, that
 * joins the terms its value is parsed into.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractFieldCriterion;

/**
 * Field criterion whose value is parsed into terms; the parser operator joins the terms (AND by
 * default).
 */
public class FieldCriterion extends AbstractFieldCriterion {
    private static final long serialVersionUID = -6937498393618286455L;
    /**
     * Defaults to AND and, unlike the criterion operator, is stored as given, so setting null
     * leaves it null.
     */
    private SearchOperator parserOperator = SearchOperator.AND;

    public FieldCriterion() {
    }

    public FieldCriterion(String field, String value) {
        // The two-argument form joins the query with AND.
        this(field, value, SearchOperator.AND);
    }

    public FieldCriterion(String field, String value, SearchOperator operator) {
        super(field, value, operator);
    }

    public SearchOperator getParserOperator() {
        return parserOperator;
    }

    public void setParserOperator(SearchOperator parserOperator) {
        this.parserOperator = parserOperator;
    }
}
