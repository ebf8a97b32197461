/*
 * Equality criterion holding only the parent's name, value and attribute type; its class alone
 * tells the comparison kind.
 */
package pl.edu.sybeto.synat.api.services.index.personality.query.criteria;

/**
 * The attribute must have the given value.
 */
public class AttributeCriterion extends PersonalityCriterion {
    private static final long serialVersionUID = 467996304L;

    public AttributeCriterion(String attributeName, String attributeValue, AttributeType attributeType) {
        super(attributeName, attributeValue, attributeType);
    }
}
