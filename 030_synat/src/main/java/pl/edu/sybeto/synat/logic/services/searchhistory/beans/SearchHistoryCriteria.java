/*
 * Bundles the settings for a search history query: restrictions, an order-by key, a sort
 * direction, and an optional offset and limit for paging. The defaults order by date in descending
 * order and use a new restrictions object, so a fresh instance needs no setters to be usable.
 * getSortDirection and getDirection both return the same field.
 */
package pl.edu.sybeto.synat.logic.services.searchhistory.beans;

import pl.edu.sybeto.synat.application.commons.SortOrder;

public class SearchHistoryCriteria implements SortOrder {
    private static final long serialVersionUID = -8080842104006487431L;
    /**
     * Restrictions of searching.
     */
    private SearchHistoryRestrictions restrictions = new SearchHistoryRestrictions();
    /**
     * Order-by.
     */
    private SearchHistoryOrderBy orderBy = SearchHistoryOrderBy.DATE;
    /**
     * Sort direction.
     */
    private Direction direction = Direction.DESCENDING;

    /**
     * Offset of starting position from which include entities in results. May
     * be null.
     */
    private Integer offset;

    /**
     * Limit of entities in selection. May be null.
     */
    private Integer limit;

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Direction getSortDirection() {
        return direction;
    }

    public SearchHistoryRestrictions getRestrictions() {
        return restrictions;
    }

    /**
     * Accepts null, which replaces the default restrictions object.
     */
    public void setRestrictions(SearchHistoryRestrictions restrictions) {
        this.restrictions = restrictions;
    }

    public Direction getDirection() {
        return direction;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * Null is stored as given; the DATE default is not restored.
     */
    public void setOrderBy(SearchHistoryOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public SearchHistoryOrderBy getOrderBy() {
        return orderBy;
    }
}
