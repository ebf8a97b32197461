package pl.edu.sybeto.synat.portal.services.search;

import pl.edu.sybeto.synat.common.ui.search.SearchRequest;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResults;
import pl.edu.sybeto.synat.portal.services.search.criteriontransformer.SearchErrors;

/**
 * Interface defining portal searching service methods. Searching is performed via index services.
 */
public interface PortalSearchService {
	
	/**
	 * Prepares query and gets the page of results the request asks for
	 * 
	 * @param searchRequest - the search, its scheme, paging and order
	 * @return search results
	 */
	public MetadataSearchResults search(SearchRequest searchRequest);

	/**
	 * As {@link #search(SearchRequest)}, adding the problems found in the request to errors
	 */
	public MetadataSearchResults search(SearchRequest searchRequest, SearchErrors errors);

}
