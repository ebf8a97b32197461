/*
 * Negated criterion holding only the parent's name, value and attribute type; its class alone
 * marks the negation.
 */
package pl.edu.sybeto.synat.api.services.index.personality.query.criteria;

/**
 * The attribute must not have the given value.
 */
public class AttributeContraryCriterion extends PersonalityCriterion {
    private static final long serialVersionUID = 605860543L;

    public AttributeContraryCriterion(String attributeName, String attributeValue, AttributeType attributeType) {
        super(attributeName, attributeValue, attributeType);
    }
}
