/*
 * Lists the collection sort categories, each with a lowercase request name and a flag that
 * CollectionDataSortStrategyFactory uses to flip the requested direction; only CREATION and MODIFY
 * set it.
 */
package pl.edu.sybeto.synat.portal.model.search.sort;

/**
 * Sort order categories
 */
public enum CollectionDataSortCategory {

    CREATION("creation", true),
    MODIFY("modify", true),
    AUTHOR("author", false),
    NAME("name", false);

    private String categoryName;
    private boolean sortInversion;

    private CollectionDataSortCategory(String categoryName, boolean sortInversion) {
        this.categoryName = categoryName;
        this.sortInversion = sortInversion;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSortInversion() {
        return sortInversion;
    }

    public static CollectionDataSortCategory valueOfCategoryName(String categoryName) {
        // Matching ignores case, so "Modify" yields MODIFY; an unknown name throws
        // IllegalArgumentException, and null throws NullPointerException.
        return CollectionDataSortCategory.valueOf(categoryName.toUpperCase());
    }

    /**
     * Returns defaultValue for null or unknown names instead of throwing.
     */
    public static CollectionDataSortCategory valueOfCategoryName(String categoryName, CollectionDataSortCategory defaultValue) {
        if (categoryName == null) {
            return defaultValue;
        } else {
            try {
                return valueOfCategoryName(categoryName);
            } catch (IllegalArgumentException e) {
                return defaultValue;
            }
        }
    }


}
