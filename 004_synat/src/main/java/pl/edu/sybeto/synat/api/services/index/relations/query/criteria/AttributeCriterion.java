package pl.edu.sybeto.synat.api.services.index.relations.query.criteria;

/**
 * The attribute of the publication has the given value; with useSortKey the sort key of the
 * attribute is checked instead of its value.
 */
public class AttributeCriterion extends RelationalCriterion {
    private static final long serialVersionUID = 64786176L;
    private final String attributeName;
    private final String attributeValue;
    private final boolean useSortKey;

    public AttributeCriterion(String attributeName, String attributeValue, boolean useSortKey) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.useSortKey = useSortKey;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public boolean isUseSortKey() {
        return useSortKey;
    }

    @Override
    public String toString() {
        // Example: ("title", "abc", true) prints AttributeCriterion[title=abc (sort key)]; with
        // false the suffix is dropped.
        return "AttributeCriterion[" + attributeName + "=" + attributeValue + (useSortKey ? " (sort key)" : "") + "]";
    }
}
