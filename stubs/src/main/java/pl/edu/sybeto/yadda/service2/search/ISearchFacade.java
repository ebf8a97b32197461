// Stand-in for the maker's repository services library, which can't be had here: searches an index (a remote server; the program hands in its client).
package pl.edu.sybeto.yadda.service2.search;

import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.query.additional.AdditionalSearchParameter;
import pl.edu.sybeto.yadda.service.search.searching.ResultsFormat;
import pl.edu.sybeto.yadda.service.search.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;

public interface ISearchFacade {

	SearchResults search(String indexName, SearchQuery query, ResultsFormat format, AdditionalSearchParameter[] parameters)
			throws ServiceException;
}
