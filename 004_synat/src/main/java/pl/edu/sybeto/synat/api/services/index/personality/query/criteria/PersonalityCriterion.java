package pl.edu.sybeto.synat.api.services.index.personality.query.criteria;

import java.io.Serializable;

/**
 * Criterion on the value of an attribute of the personality index elements.
 */
public abstract class PersonalityCriterion implements Serializable {
    private static final long serialVersionUID = 4113525006463300294L;
    private final String attributeName;
    private final String attributeValue;
    private final AttributeType attributeType;

    /**
     * Protected, so only subclasses create criteria, and their class decides whether the value is
     * compared exactly or as a regex. Null arguments are stored as given.
     */
    protected PersonalityCriterion(String attributeName, String attributeValue, AttributeType attributeType) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.attributeType = attributeType;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public AttributeType getAttributeType() {
        return attributeType;
    }

    /**
     * @return whether the sorted form of the attribute is compared; attributes of the personality
     *         index are sorted by their own values, so the plain form is compared
     */
    public boolean isUseSortKey() {
        // Always false here. In the relation index criteria it is a constructor argument instead.
        return false;
    }

    /**
     * Example: an exact criterion on the meta attribute "status" with the value "active" prints
     * AttributeCriterion[META status=active].
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + attributeType + " " + attributeName + "=" + attributeValue + "]";
    }
}
