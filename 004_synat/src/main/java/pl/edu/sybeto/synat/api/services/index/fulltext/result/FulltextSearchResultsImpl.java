/*
 * Holds one page of results together with the total found count, the page offset and the facet
 * counts. A search fills it through the setters; it starts with an empty result list and an empty
 * FacetResult.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FulltextSearchResultsImpl implements FulltextSearchResults, Serializable {
    private static final long serialVersionUID = 4839924011779484216L;
    /**
     * Stored as long, while getCount returns an int.
     */
    private long count;
    private int first;
    private List<FulltextSearchResult> results = new ArrayList<FulltextSearchResult>();
    /**
     * Starts empty, so callers can read it even when no facets were set.
     */
    private FacetResult facetResult = new FacetResult();

    @Override
    public int getCount() {
        // The cast keeps only the low 32 bits, so a count of 4294967296 reads as 0; toString
        // prints the full stored value.
        return (int) count;
    }

    @Override
    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    /**
     * @return number of results on this page
     */
    @Override
    public int getSize() {
        // Counts the results held on this page, not all those found; e.g. a page of 10 out of 250
        // found gives 10 here, while getCount gives 250.
        return results.size();
    }

    @Override
    public List<FulltextSearchResult> getResults() {
        return results;
    }

    public void setResults(List<FulltextSearchResult> results) {
        this.results = results;
    }

    @Override
    public FacetResult getFacetResult() {
        return facetResult;
    }

    @Override
    public void setFacetResult(FacetResult facetResult) {
        this.facetResult = facetResult;
    }

    @Override
    public String toString() {
        return "FulltextSearchResults[count=" + count + ", first=" + first + ", results=" + results + ", facets=" + facetResult + "]";
    }
}
