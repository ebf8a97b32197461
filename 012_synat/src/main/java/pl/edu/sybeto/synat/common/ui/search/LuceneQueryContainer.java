/*
 * Holds a full-text search query together with a list of filter strings, both set once in the
 * constructor and then only read through getters.
 */
package pl.edu.sybeto.synat.common.ui.search;

import java.util.List;

import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;

/**
 * Container for lucene query and filters
 *
 */
public class LuceneQueryContainer {

	protected FulltextSearchQuery searchQuery;
	
	protected List<String> filters;

	/**
	 * Stores both references exactly as given, without checking either for null.
	 */
	public LuceneQueryContainer(FulltextSearchQuery searchQuery, List<String> filters) {
		this.searchQuery = searchQuery;
		this.filters = filters;
	}

	public FulltextSearchQuery getSearchQuery() {
		return searchQuery;
	}

	public List<String> getFilters() {
		return filters;
	}
}
