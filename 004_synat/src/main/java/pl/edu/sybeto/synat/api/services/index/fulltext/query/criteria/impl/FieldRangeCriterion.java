package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractSearchCriterion;

/**
 * Criterion on a range of field values; a null bound leaves that side open. Bounds are inclusive
 * unless stated otherwise.
 */
public class FieldRangeCriterion extends AbstractSearchCriterion {
    private static final long serialVersionUID = -871305306473096163L;
    private String field;
    private String from;
    private String to;
    private boolean inclusive = true;

    public FieldRangeCriterion(String field, String from, String to) {
        this(field, from, to, true);
    }

    public FieldRangeCriterion(String field, String from, String to, boolean inclusive) {
        this.field = field;
        this.from = from;
        this.to = to;
        this.inclusive = inclusive;
    }

    public FieldRangeCriterion(String field, String from, String to, SearchOperator operator) {
        this(field, from, to, true);
        setOperator(operator);
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean isInclusive() {
        return inclusive;
    }

    public void setInclusive(boolean inclusive) {
        this.inclusive = inclusive;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public String toString() {
        return "FieldRangeCriterion[" + getOperator() + " " + field + ":" + (inclusive ? "[" : "{") + from + " TO " + to
                + (inclusive ? "]" : "}") + "]";
    }
}
