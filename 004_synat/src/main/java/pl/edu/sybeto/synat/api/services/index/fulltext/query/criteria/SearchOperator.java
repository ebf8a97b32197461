package pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria;

/**
 * How a criterion joins the others: it must match (AND), may match (OR) or must not match (NOT).
 */
public enum SearchOperator {
    /**
     * The names must match SearchOperatorProto constants, since the converter maps by name.
     */
    AND, OR, NOT
}
