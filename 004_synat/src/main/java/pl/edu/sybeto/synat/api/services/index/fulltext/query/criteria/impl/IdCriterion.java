/*
 * Criterion naming one document by its id, joined to its siblings by the inherited operator.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.abstractimpl.AbstractSearchCriterion;

/**
 * Criterion matching the document with the given id.
 */
public class IdCriterion extends AbstractSearchCriterion {
    private static final long serialVersionUID = 5163961426911069390L;
    /**
     * Fixed at construction; it takes part in the reflection-based equality of the base class.
     */
    private final String id;

    public IdCriterion(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "IdCriterion[" + getOperator() + " " + id + "]";
    }
}
