/*
 * Range criterion on one field with optional lower and upper bounds and one inclusiveness flag
 * shared by both sides. Constructors turn empty bounds into null, and toString renders the range
 * in the bracket style of range queries.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractSearchCriterion;

/**
 * Criterion on a range of field values; a null or empty bound (as an absent bound arrives from a
 * protobuf message) leaves that side open. Bounds are inclusive unless stated otherwise.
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
        // defaultIfEmpty turns an empty string into null, so after construction an open bound is
        // always null; e.g. from "" and to "2010" are stored as null and "2010".
        this.from = StringUtils.defaultIfEmpty(from, null);
        this.to = StringUtils.defaultIfEmpty(to, null);
        this.inclusive = inclusive;
    }

    public FieldRangeCriterion(String field, String from, String to, SearchOperator operator) {
        this(field, from, to, true);
        // The operator can only be set after this(...), which must come first; the range stays
        // inclusive.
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
        // The setters store a bound as given, without turning an empty string into null.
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
    public String toString() {
        // Inclusive ranges print with square brackets and exclusive ones with braces, e.g. an
        // inclusive range open at the top prints as year:[2000 TO null].
        return "FieldRangeCriterion[" + getOperator() + " " + field + ":" + (inclusive ? "[" : "{") + from + " TO " + to
                + (inclusive ? "]" : "}") + "]";
    }
}
