package pl.edu.sybeto.synat.api.services.index.relations.query;

/**
 * Parts of a publication document retrieved with the query results.
 */
public enum RelationDataType {
    /**
     * ALL lists every constant in declaration order as one shared array instance.
     */
    HIERARCHY, REFERENCES, ATTRIBUTES;

    /**
     * All the parts.
     */
    public static final RelationDataType[] ALL = { HIERARCHY, REFERENCES, ATTRIBUTES };
}
