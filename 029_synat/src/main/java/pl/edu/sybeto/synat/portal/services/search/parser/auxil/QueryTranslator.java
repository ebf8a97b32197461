package pl.edu.sybeto.synat.portal.services.search.parser.auxil;

import pl.edu.sybeto.synat.common.ui.search.SearchRequest;

/**
 * Interface of translator of query to search request 
 */
public interface QueryTranslator {
	
	/**
	 * Builds a search request for the given scheme from the root boolean node.
	 */
	public SearchRequest toSearchRequest(String schemeName, BooleanNode bn);

}
