/*
 * Pairs a search history sort category with a direction and exposes both through the SortOrder
 * interface.
 */
package pl.edu.sybeto.synat.portal.model.search.sort;

import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Sort data container
 */
public class SearchHistorySortStrategy implements SortOrder {

    private static final long serialVersionUID = 2678737613613562951L;

    private SearchHistorySortCategory sortCategory;
    /**
     * The direction is fixed at construction; only the category can be changed afterwards.
     */
    private SortOrder.Direction sortOrder;

    public SearchHistorySortStrategy(SearchHistorySortCategory sortCategory, SortOrder.Direction sortOrder) {
        super();
        this.sortCategory = sortCategory;
        this.sortOrder = sortOrder;
    }

    public SearchHistorySortCategory getSortCategory() {
        return sortCategory;
    }

    public void setSortCategory(SearchHistorySortCategory sortCategory) {
        this.sortCategory = sortCategory;
    }

    @Override
    public String getAttribute() {
        // The attribute is "date", "area" or "query", matching the category.
        return sortCategory.getCategoryName();
    }

    @Override
    public Direction getSortDirection() {
        return sortOrder;
    }

}
