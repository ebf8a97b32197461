// Stand-in for the maker's repository services library, which can't be had here: the results of an index search.
package pl.edu.sybeto.yadda.service2.search;

import pl.edu.sybeto.yadda.service.search.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.GenericResponse;

public class SearchResultsResponse extends GenericResponse {

	private final SearchResults results;

	public SearchResultsResponse(SearchResults results) {
		this.results = results;
	}

	public SearchResults getResults() {
		return results;
	}
}
