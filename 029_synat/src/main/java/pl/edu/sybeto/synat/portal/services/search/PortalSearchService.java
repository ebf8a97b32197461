package pl.edu.sybeto.synat.portal.services.search;

import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * Interface defining portal searching service methods. Searching is performed via index services.
 */
public interface PortalSearchService {
	
	/**
	 * Prepares query and gets the page of results
	 * 
	 * @param quickSearchString - used for searching
	 * @param format - type of search
	 * @param skip - index of the first result
	 * @param pageSize - number of results
	 * @return search results
	 */
	public MetadataSearchResults search(String quickSearchString, String format, int skip, int pageSize);

}
