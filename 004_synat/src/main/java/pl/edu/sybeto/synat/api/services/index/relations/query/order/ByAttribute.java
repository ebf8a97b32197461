package pl.edu.sybeto.synat.api.services.index.relations.query.order;

/**
 * Orders the publications by the sort key of one of their attributes.
 */
public class ByAttribute extends RelationOrder {
    private static final long serialVersionUID = -2239245212734212768L;
    private final String attributeName;

    /**
     * Holds only the attribute name; this order carries no direction.
     */
    public ByAttribute(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeName() {
        return attributeName;
    }
}
