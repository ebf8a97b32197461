/*
 * Pairs a collection sort category with a direction and exposes both through the SortOrder
 * interface.
 */
package pl.edu.sybeto.synat.portal.model.search.sort;

import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Sort data container
 */
public class CollectionDataSortStrategy implements SortOrder {

    private static final long serialVersionUID = 2678737613613562951L;

    private CollectionDataSortCategory sortCategory;
    /**
     * The direction is fixed at construction; only the category has a setter, so changing the
     * category keeps the old direction.
     */
    private SortOrder.Direction sortOrder;

    public CollectionDataSortStrategy(CollectionDataSortCategory sortCategory, SortOrder.Direction sortOrder) {
        super();
        this.sortCategory = sortCategory;
        this.sortOrder = sortOrder;
    }

    public CollectionDataSortCategory getSortCategory() {
        return sortCategory;
    }

    public void setSortCategory(CollectionDataSortCategory sortCategory) {
        this.sortCategory = sortCategory;
    }

    @Override
    public String getAttribute() {
        // The attribute is the category's lowercase name, for example "creation".
        return sortCategory.getCategoryName();
    }

    @Override
    public Direction getSortDirection() {
        return sortOrder;
    }

}
