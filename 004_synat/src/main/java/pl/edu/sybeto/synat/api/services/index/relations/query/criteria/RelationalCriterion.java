package pl.edu.sybeto.synat.api.services.index.relations.query.criteria;

import java.io.Serializable;

/**
 * A condition the publications found by a relation index query must meet.
 */
public abstract class RelationalCriterion implements Serializable {
    /**
     * Abstract with no members; each subclass holds the data of one condition.
     */
    private static final long serialVersionUID = -1926404522263689036L;
}
