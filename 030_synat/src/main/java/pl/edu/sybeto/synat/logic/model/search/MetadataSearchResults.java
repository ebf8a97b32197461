package pl.edu.sybeto.synat.logic.model.search;

import java.util.List;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;
import pl.edu.sybeto.synat.api.services.index.model.SearchResult;

/** A page of search hits, with the total count and the facets. */
public interface MetadataSearchResults extends SearchResult {
	List<MetadataSearchResult> getResults();

	void setResults(List<MetadataSearchResult> results);

	/**
	 * Adds one hit to this page; the total count is set separately.
	 */
	void addResult(MetadataSearchResult result);

	/** The number of hits in all pages. */
	int getCount();

	/**
	 * The total over all pages, not the size of this page.
	 */
	void setCount(int count);

	/** The position of the first hit of this page. */
	int getFirst();

	void setFirst(int first);

	/** The number of hits in this page. */
	int getSize();

	/**
	 * Facets of the whole search, not of this page alone.
	 */
	FacetResult getFacetResult();

	void setFacetResult(FacetResult facetResult);
}
