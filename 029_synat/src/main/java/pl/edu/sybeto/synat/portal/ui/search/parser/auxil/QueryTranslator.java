/*
 * Turns a boolean query tree and a scheme name into a search request.
 */
package pl.edu.sybeto.synat.portal.ui.search.parser.auxil;

import pl.edu.sybeto.synat.ui.search.SearchRequest;

public interface QueryTranslator  { 

	public SearchRequest toSearchRequest(String schemeName,BooleanNode rotree);

}
