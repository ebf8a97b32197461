/*
 * Passes the pattern to the parent as the attribute value; the pattern is stored as a plain
 * string, not compiled here.
 */
package pl.edu.sybeto.synat.api.services.index.personality.query.criteria;

/**
 * The attribute must match the given regular expression.
 */
public class AttributeRegexCriterion extends PersonalityCriterion {
    private static final long serialVersionUID = 446952512L;

    public AttributeRegexCriterion(String attributeName, String attributeValue, AttributeType attributeType) {
        super(attributeName, attributeValue, attributeType);
    }
}
