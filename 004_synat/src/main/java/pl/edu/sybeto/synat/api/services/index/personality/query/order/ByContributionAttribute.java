package pl.edu.sybeto.synat.api.services.index.personality.query.order;

/**
 * Orders contributions by the value of one of their attributes.
 */
public class ByContributionAttribute extends ContributionOrder {
    private static final long serialVersionUID = 8370553744717740066L;
    private final String attributeName;

    /**
     * Holds only the attribute name. No ascending or descending choice is carried.
     */
    public ByContributionAttribute(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeName() {
        return attributeName;
    }
}
