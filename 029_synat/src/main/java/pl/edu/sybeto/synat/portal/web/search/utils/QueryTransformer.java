package pl.edu.sybeto.synat.portal.web.search.utils;

import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;
import pl.edu.sybeto.synat.portal.web.constants.SearchType;

/**
 * Turns the search phrase a user typed into a search request of a search type.
 */
public interface QueryTransformer {

	/**
	 * In ParserQueryTransformer this delegates to the code overload with the type's code.
	 */
	AdvancedSearchRequest transformQuery(SearchType searchType, String query);

	/**
	 * @param searchType code of the search type
	 */
	SearchRequest transformQuery(String searchType, String query);
}
