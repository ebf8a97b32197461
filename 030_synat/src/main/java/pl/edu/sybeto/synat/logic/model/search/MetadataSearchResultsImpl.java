/*
 * Keeps one page of metadata hits in memory, together with the total count, the page offset and
 * the facets. The setters reject a null list, a negative count or a negative first with
 * IllegalArgumentException. The three-argument constructor goes through those setters, so the same
 * checks hold at construction.
 */
package pl.edu.sybeto.synat.logic.model.search;

import java.util.ArrayList;
import java.util.List;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FacetResult;

public class MetadataSearchResultsImpl implements MetadataSearchResults {
	private FacetResult facetResult;

	public FacetResult getFacetResult() {
		return facetResult;
	}

	public void setFacetResult(FacetResult facetResult) {
		this.facetResult = facetResult;
	}

	private List<MetadataSearchResult> results = new ArrayList<MetadataSearchResult>();

	private int count;

	private int first;

	public MetadataSearchResultsImpl() {
	}

	public MetadataSearchResultsImpl(List<MetadataSearchResult> results, int first, int count) {
		setResults(results);
		setFirst(first);
		setCount(count);
	}

	@Override
	public List<MetadataSearchResult> getResults() {
		return results;
	}

	@Override
	public void setResults(List<MetadataSearchResult> results) {
		if (results == null) {
			throw new IllegalArgumentException("List of search results can not be null.");
		}
		this.results = results;
	}

	@Override
	public void addResult(MetadataSearchResult result) {
		// Appends to the held list itself, so a list given to setResults changes too.
		results.add(result);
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

	@Override
	public int getSize() {
		// Read from the list each time, so it follows addResult; first 20 with 10 hits covers
		// positions 20 to 29.
		return results.size();
	}
}
