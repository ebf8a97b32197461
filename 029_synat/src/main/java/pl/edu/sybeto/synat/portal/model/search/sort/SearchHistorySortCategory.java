/*
 * Lists the search history sort categories by lowercase request name; lookup uppercases the given
 * name and matches the constant.
 */
package pl.edu.sybeto.synat.portal.model.search.sort;

/**
 * Sorting categories
 */
public enum SearchHistorySortCategory {

    DATE("date"),
    AREA("area"),
    QUERY("query");

    private String categoryName;

    private SearchHistorySortCategory(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public static SearchHistorySortCategory valueOfCategoryName(String categoryName) {
        // An unknown name throws IllegalArgumentException, and null throws NullPointerException.
        return SearchHistorySortCategory.valueOf(categoryName.toUpperCase());
    }

    /**
     * Falls back to defaultValue for null or unknown names; for example "Area" gives AREA, while
     * "title" gives defaultValue.
     */
    public static SearchHistorySortCategory valueOfCategoryName(String categoryName, SearchHistorySortCategory defaultValue) {
        if (categoryName == null) {
            return defaultValue;
        } else {
            try {
                return valueOf(categoryName.toUpperCase());
            } catch (IllegalArgumentException e) {
                return defaultValue;
            }
        }
    }


}
