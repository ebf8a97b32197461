package pl.edu.sybeto.synat.api.services.index.fulltext.filter;

public interface FilterDefinition {

    /**
     * Sets the name of this filter.
     * 
     * @param name Name of this filter.
     */
    void setFilterName(String name);

    /**
     * @return The name of this filter.
     */
    String getFilterName();

    /**
     * @return The type of this filter (criterion, boolean, similarity).
     */
    FilterType getFilterType(); 

    /**
     * Each value is returned by one definition class: CriterionFilterDefinition,
     * BooleanFilterDefinition or SimilarityFilterDefinition.
     */
    public enum FilterType{
        CRITERION, BOOLEAN, SIMILARITY
    }

}
