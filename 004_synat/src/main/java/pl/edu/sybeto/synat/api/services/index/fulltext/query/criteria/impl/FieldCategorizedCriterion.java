/*
 * Field criterion that also names a categorization, carried alongside field, value and operator.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractFieldCriterion;

/**
 * Field criterion restricted to the values of one categorization of the field.
 */
public class FieldCategorizedCriterion extends AbstractFieldCriterion {
    private static final long serialVersionUID = 2812369541371787447L;
    /**
     * Takes part in equality, since the base class compares all fields by reflection; null when
     * built with the no-argument constructor.
     */
    private String categorization;

    public FieldCategorizedCriterion() {
    }

    public FieldCategorizedCriterion(String field, String categorization, String value, SearchOperator operator) {
        super(field, value, operator);
        this.categorization = categorization;
    }

    public String getCategorization() {
        return categorization;
    }

    public void setCategorization(String categorization) {
        this.categorization = categorization;
    }
}
