/*
 * Stores one page of search hits together with the total hit count, the index of the first hit on
 * the page and optional facet data. The results list is created lazily, so a default instance
 * holds no list until getResults or addResult asks for one. The setters keep count and first
 * non-negative, and the three-argument constructor also goes through them.
 */
package pl.edu.sybeto.synat.portal.model.search;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;

/**
 * 
 * Default implementation for <code>SearchResults</code> interface.
 * 
 * 
 */
public class MetadataSearchResultsImpl implements MetadataSearchResults {


    /**
     * Default results size.
     */
    public static final int DEFAULT_RESULTS_SIZE = 10;

    /**
     * Results storage.
     */
    private List<MetadataSearchResult> results;

    /**
     * Amount of total returned searches.
     */
    private int count;

    /**
     * Number of first result.
     */
    private int first;

    private FacetResult facetResult;

    public MetadataSearchResultsImpl() {
        this.first = 0;
        this.count = 0;
        results = null;
    }

    /**
     * Create it with given results.
     * 
     * @param results results to set.
     * @param first number of the first result.
     * @param count total number of elements.
     */
    public MetadataSearchResultsImpl( List<MetadataSearchResult> results,  int first, 
            int count) {
        
        // The list is stored as given, so null is accepted here, unlike in setResults, and is
        // replaced by an empty list on the first getResults call. A negative count or first makes
        // the constructor throw IllegalArgumentException.
        this.results = results;
        setCount(count);
        setFirst(first);
    }

    
    
    /*
     * Implementation of SearchResults interface.
     */

    @Override
    public List<MetadataSearchResult> getResults() {
        if (results == null) {
            results = new ArrayList<MetadataSearchResult>();
        }
        return results;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Attribute 'count' can not be smaller than 0");
        }
        this.count = count;
    }

    @Override
    public int getFirst() {
        return first;
    }

    @Override
    public void setFirst(int first) {
        if (first < 0) {
            throw new IllegalArgumentException("Attribute 'first' can not be smaller than 0");
        }
        this.first = first;
    }

    /**
     * Reports 0 for a missing list without creating one. This differs from getCount, which is the
     * total number of hits, not the number held here.
     */
    @Override
    public int getSize() {
        return results == null ? 0 : results.size();
    }

    @Override
    public void addResult(MetadataSearchResult result) {
        getResults().add(result);
    }

    @Override
    public void setResults(List<MetadataSearchResult> results) {
        if (results == null) {
            throw new IllegalArgumentException("List of search results can not be null.");
        }
        this.results = results;
    }

    @Override
    public FacetResult getFacetResult() {
        return facetResult;
    }
    
    @Override
    public void setFacetResult(FacetResult facetResult){
    	this.facetResult = facetResult;
    }
}
