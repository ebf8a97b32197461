package pl.edu.sybeto.synat.api.services.index.fulltext.result;

import java.util.List;

/**
 * A page of search results: the results from position first on, the count of all documents
 * found and the facet counts.
 */
public interface FulltextSearchResults {

    /**
     * Count of all documents found, not of this page; getSize gives the page.
     */
    int getCount();

    void setCount(long count);

    int getFirst();

    int getSize();

    List<FulltextSearchResult> getResults();

    FacetResult getFacetResult();

    void setFacetResult(FacetResult facetResult);
}
