package pl.edu.sybeto.synat.container.ui.fulltext.service;

import pl.edu.sybeto.synat.container.ui.fulltext.model.FulltextSearchCriteriaBean;
import pl.edu.sybeto.synat.portal.model.search.MetadataSearchResults;

/**
 * Service for fulltext searching in the index.
 */
public interface FulltextSearchService {
	
    
    /**
     * Search resources in the index using the given criteria.
     * 
     * @param fulltextSearchCriteria  input parameter from search form
     * @param searchType      type of search
     * @param first    index of the first result to return
     * @param count   how many results to return
     * @return   results
     */
	public MetadataSearchResults search(FulltextSearchCriteriaBean fulltextSearchCriteria, String searchType, int first, int count);
	
}
