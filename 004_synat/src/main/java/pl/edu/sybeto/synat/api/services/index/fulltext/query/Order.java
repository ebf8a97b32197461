/*
 * Describes how search results are sorted: either by a named field with a direction, or by
 * relevance, in which case the field is not used. Instances are mutable through setters, and
 * relevanceOrder builds the relevance form.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.query;

import java.io.Serializable;

/**
 * Sort order of search results: by a field (ascending or descending) or by relevance.
 */
public class Order implements Serializable {
    private static final long serialVersionUID = 4195101102233580917L;
    private String field;
    /**
     * Ascending unless set otherwise; the no-argument and one-argument constructors keep this
     * default.
     */
    private boolean ascending = true;
    private boolean relevance;

    public Order() {
    }

    public Order(String field) {
        this(field, true);
    }

    public Order(String field, boolean ascending) {
        this.field = field;
        this.ascending = ascending;
    }

    /**
     * @return order by relevance of the results, best matches first
     */
    public static Order relevanceOrder() {
        Order order = new Order();
        order.relevance = true;
        // Descending, so the highest scores come first.
        order.ascending = false;
        return order;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean isRelevance() {
        return relevance;
    }

    public void setRelevance(boolean relevance) {
        this.relevance = relevance;
    }

    @Override
    public String toString() {
        // Relevance orders print without field or direction, as Order[relevance]; field orders
        // print as e.g. Order[title desc].
        return relevance ? "Order[relevance]" : "Order[" + field + (ascending ? " asc" : " desc") + "]";
    }
}
