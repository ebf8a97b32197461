package pl.edu.sybeto.synat.portal.web.search;

import pl.edu.sybeto.synat.portal.services.search.model.AdvancedSearchRequest;

/**
 * Adds conditions to a search request before it is run.
 */
public interface SearchConditionsAppender {

	/**
	 * @return the request with the conditions added
	 */
	AdvancedSearchRequest appendConditions(AdvancedSearchRequest searchRequest);
}
