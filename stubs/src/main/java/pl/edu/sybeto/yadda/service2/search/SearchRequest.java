// Stand-in for the maker's repository services library, which can't be had here: a search by a query string.
package pl.edu.sybeto.yadda.service2.search;

import pl.edu.sybeto.yadda.service2.GenericRequest;

public class SearchRequest extends GenericRequest {

	private final String query;

	public SearchRequest(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}
}
