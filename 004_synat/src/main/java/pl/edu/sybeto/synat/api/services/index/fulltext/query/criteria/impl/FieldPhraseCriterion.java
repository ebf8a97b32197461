/*
 * Field criterion whose value is matched as a phrase; one flag widens this to requiring the value
 * to equal the whole field.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractFieldCriterion;

/**
 * Field criterion matching the value as a phrase, or as the whole field value when
 * matchWholeField is set.
 */
public class FieldPhraseCriterion extends AbstractFieldCriterion {
    private static final long serialVersionUID = -3418447432717331129L;
    /**
     * False by default and after the no-argument constructor; set through the four-argument
     * constructor or the setter.
     */
    private boolean matchWholeField;

    public FieldPhraseCriterion() {
    }

    public FieldPhraseCriterion(String field, String value, SearchOperator operator, boolean matchWholeField) {
        super(field, value, operator);
        this.matchWholeField = matchWholeField;
    }

    public boolean isMatchWholeField() {
        return matchWholeField;
    }

    public void setMatchWholeField(boolean matchWholeField) {
        this.matchWholeField = matchWholeField;
    }
}
