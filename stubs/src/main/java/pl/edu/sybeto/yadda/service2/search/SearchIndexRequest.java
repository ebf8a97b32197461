// Stand-in for the maker's repository services library, which can't be had here: a search of one index: the query and the fields to return.
package pl.edu.sybeto.yadda.service2.search;

import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.searching.ResultsFormat;
import pl.edu.sybeto.yadda.service2.GenericRequest;

public class SearchIndexRequest extends GenericRequest {

	private final String indexName;
	private final SearchQuery query;
	private final ResultsFormat format;

	public SearchIndexRequest(String indexName, SearchQuery query, ResultsFormat format) {
		this.indexName = indexName;
		this.query = query;
		this.format = format;
	}

	public String getIndexName() {
		return indexName;
	}

	public SearchQuery getQuery() {
		return query;
	}

	public ResultsFormat getFormat() {
		return format;
	}
}
