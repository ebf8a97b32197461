package pl.edu.sybeto.synat.api.services.index.personality.query.criteria;

/**
 * Kind of attribute a criterion checks: an ordinary attribute or a meta attribute kept by the
 * index itself.
 */
public enum AttributeType {
    /**
     * Every PersonalityCriterion carries one of these next to the attribute name and value.
     */
    ORDINARY, META
}
