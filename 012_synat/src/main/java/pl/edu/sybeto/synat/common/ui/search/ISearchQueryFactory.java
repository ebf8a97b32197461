package pl.edu.sybeto.synat.common.ui.search;

/** Builds the index query for a search request. */
public interface ISearchQueryFactory {
	/**
	 * Callers read the query text through getSearchQuery of the container.
	 */
	LuceneQueryContainer build(SearchRequest request);
}
