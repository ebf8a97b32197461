package pl.edu.sybeto.synat.api.services.index.relations.query.order;

import java.io.Serializable;

/**
 * Order of the publications found by a relation index query.
 */
public abstract class RelationOrder implements Serializable {
    /**
     * Abstract with no members; the ordering details belong to its subclasses.
     */
    private static final long serialVersionUID = 7232000617113398545L;
}
