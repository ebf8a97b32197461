/*
 * Turns the resultOrder and resultDirection request parameters into a CollectionDataSortStrategy,
 * falling back to NAME when the order is missing or unknown.
 */
package pl.edu.sybeto.synat.portal.model.search.sort;

import javax.servlet.http.HttpServletRequest;

import pl.edu.sybeto.synat.application.commons.SortOrder;

/**
 * Factory for construction SortOrder strategies
 */
public class CollectionDataSortStrategyFactory {

    public CollectionDataSortStrategy getSortStretegy(HttpServletRequest request) {

        CollectionDataSortCategory sortCategory = CollectionDataSortCategory.valueOfCategoryName(request
                .getParameter("resultOrder"), CollectionDataSortCategory.NAME);

        // The inversion flag flips the request: CREATION with "desc" gives true ^ true, so
        // ASCENDING; CREATION with no direction gives DESCENDING.
        SortOrder.Direction direction = "desc".equals(request.getParameter("resultDirection")) ^ sortCategory.isSortInversion() ? SortOrder.Direction.DESCENDING
                : SortOrder.Direction.ASCENDING;
        return new CollectionDataSortStrategy(sortCategory, direction);
    }
}
