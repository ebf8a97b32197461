package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * Direction in which a relation is followed: from its source (NORMAL) or from its target
 * (REVERSE).
 */
public enum RelationDirection {
    /**
     * AncestryRelationDescription maps reverse=true to REVERSE and false to NORMAL.
     */
    NORMAL, REVERSE
}
