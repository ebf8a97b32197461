package pl.edu.sybeto.synat.portal.model.search;

import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.model.SearchResult;

/**
 * Interface for general search results.
 */
public interface MetadataSearchResults extends SearchResult {

    /**
     * @return the search results.
     */
    List<MetadataSearchResult> getResults();

    /**
     * @return total number of found elements.
     */
    int getCount();
    
    /**
     * @param count the elements to set
     */
    void setCount(int count);

    /**
     * @return number of the first result.
     */
    int getFirst();
    

    /**
     * @param first number for first result.
     */
    void setFirst(int first);

    /**
     * Return size of results.
     * 
     * @return size of <code>results.</code>
     */
    int getSize();

    /**
     * Add new search result.
     * 
     * @param result result to add.
     */
    void addResult(MetadataSearchResult result);

    /**
     * Set list of results.
     * 
     * @param results list to set.
     */
    void setResults(List<MetadataSearchResult> results);

    
    /**
     * Facets from the underlying fulltext search; may be null.
     */
    FacetResult getFacetResult();
    
    void setFacetResult(FacetResult facetResult);
}
