// Stand-in for the maker's repository services library, which can't be had here: a search of several indexes by a query string.
package pl.edu.sybeto.yadda.service2.search;

import java.util.List;

public class QueryIndexesRequest extends SearchRequest {

	private final List<String> indexNames;

	public QueryIndexesRequest(String query, List<String> indexNames) {
		super(query);
		this.indexNames = indexNames;
	}

	public List<String> getIndexNames() {
		return indexNames;
	}
}
